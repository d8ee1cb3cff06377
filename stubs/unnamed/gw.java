// Stand-in (see README): the models' key-field marker.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in: the key-field marker that the models carry, kept under its given name. The in-memory
 * store in io.realm does not need it to find or sort rows.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface gw {
}
