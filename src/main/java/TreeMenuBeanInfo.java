/*
 * Supplies JavaBeans introspection for TreeMenu, keeping all SimpleBeanInfo defaults.
 */
import java.beans.SimpleBeanInfo;

public class TreeMenuBeanInfo
    extends SimpleBeanInfo
{

}
