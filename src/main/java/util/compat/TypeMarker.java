package util.compat;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Java 允许在注解上添加元注解来定义新的注解类型，
 * 其中包括 {@link Target}、{@link Retention}、{@link Inherited}、{@link Documented} 和 {@link Repeatable}
 * <p>
 * {@link Target}元注解，用于指定注解可以应用的位置。它可以包含一个或多个 {@link ElementType} 类型的元素，表示注解可以应用到哪些类型的程序元素上。
 * {@link ElementType} 枚举的常用值包括 TYPE、FIELD、METHOD、PARAMETER 等。
 * <p>
 * {@link Retention}元注解，用于指定注解的保留策略
 * {@link RetentionPolicy#SOURCE} ：注解将在编译期间被丢弃，只存在于源代码中，不会被包含在编译后的字节码文件中。通常用于编写注解处理器或代码生成器。
 * {@link RetentionPolicy#CLASS} ： 注解将被包含在编译后的字节码文件中，但在运行时不被JVM保留。这是默认的保留策略。
 * {@link RetentionPolicy#RUNTIME} ：注解将被包含在编译后的字节码文件中，并在运行时被JVM保留，可以被反射机制读取。通常用于编写运行时注解处理器或依赖注入框架。
 * <p>
 * {@link Inherited}元注解，用于指定注解是否可以被子类继承。
 * 当一个类声明一个使用 @Inherited 元注解标记的注解时，其子类会自动继承该注解
 * <p>
 * {@link Documented}元注解，用于指定注解是否应该被包含在 Java 文档中。
 * 如果一个注解被标记为 @Documented，它将会出现在生成的 Javadoc 文档中，并为使用该注解的元素提供文档。
 * <p>
 * {@link Repeatable}元注解是在 Java 8 中引入的，用于标记一个注解可以在同一元素上多次重复使用。当一个注解使用了 @Repeatable 元注解时，可以在同一个元素上多次使用该注解，而不会导致编译错误。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeMarker {
}
