/*
 * Stand-in for the TutorData analytics SDK's marker annotation (cn.tutordata.collection), which no registry serves.
 */
package cn.tutordata.collection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface TutorDataInstrumented {
}
