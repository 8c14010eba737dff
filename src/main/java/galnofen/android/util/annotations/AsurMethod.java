/*
 * Declares an annotation for methods and constructors that carries optional per-platform naming,
 * parameter, return-type and threading hints, each with a default.
 */
package galnofen.android.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops the annotation from class files, so only tools that read source can see
 * these values.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface AsurMethod {
  
  // iOS focused annotations
  public String iosName() default "";
  public String[] iosParams() default {};
  public String iosReturnType() default "";
  public boolean isIOSOnly() default false;
  public boolean isStaticOnIOS() default false;
  public boolean isAndroidOnly() default false;
  public boolean runOnUIThread() default false;
  public String asurName() default "";
}
