/*
 * Stand-in for ButterKnife's @BindView (the served library requires an id, which these files
 * leave to their hand-written *_ViewBinding classes).
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value() default -1;
}
