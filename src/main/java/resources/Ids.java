package resources;

/**
 * The view ids under the name some screens import; the same fields as {@link app.resources.ViewIds}.
 */
public abstract class Ids extends app.resources.ViewIds {}
