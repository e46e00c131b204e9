package resources;

/**
 * The drawable ids under the name some screens import; the same fields as {@link app.resources.DrawableIds}.
 */
public abstract class Drawables extends app.resources.DrawableIds {}
