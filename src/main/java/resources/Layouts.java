package resources;

/**
 * The layout ids under the name some screens import; the same fields as {@link app.resources.LayoutIds}.
 */
public abstract class Layouts extends app.resources.LayoutIds {}
