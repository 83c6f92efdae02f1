package retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * Gives a request method parameter a name and an encoded flag.
*/
@Documented @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.PARAMETER) public @interface ParamName {
 String value();

 /**
  * False unless set on the parameter; the value can be read at runtime because of RUNTIME
  * retention.
  */
 boolean encoded() default false;
}
