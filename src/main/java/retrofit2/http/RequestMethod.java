package retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies the HTTP method and the path of a request method.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestMethod {
	/** 
	 * The HTTP method of the request.
	 */
	String method();

	/** 
	 * The path of the request. */
	String path() default "";

	/** 
	 * Whether the request carries a body. */
	boolean hasBody() default false;
}
