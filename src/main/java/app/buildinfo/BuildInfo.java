package app.buildinfo;

/**
 * 库模块构建信息常量。
 */
public final class BuildInfo {

    /** 库模块包名 */
    public static final String LIBRARY_PACKAGE_NAME = "razerdp.library";

    /** 构建类型名称：debug 或 release */
    public static final String BUILD_TYPE = "release";

    /** 是否为调试构建 */
    public static final boolean DEBUG = false;
}
