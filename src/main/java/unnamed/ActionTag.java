/*
 * List item that carries its own action; a share click on a view tagged with one calls perform().
 */
package unnamed;

public abstract class ActionTag extends ListItem {
    public abstract void perform();
}
