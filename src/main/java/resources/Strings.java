package resources;

/**
 * The string ids under the name some screens import; the same fields as {@link app.resources.StringIds}.
 */
public abstract class Strings extends app.resources.StringIds {}
