package com.samsung.android.mdx.logger;

/**
 * Where a log call came from: the first stack frame outside this package and outside Logger and
 * its subclasses (nested and lambda classes count with their outer class).
 */
public class Info {
    private final StackTraceElement mCaller;

    public Info() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int i = 0;
        while (i < stack.length - 1 && isLogging(outerClassName(stack[i].getClassName()))) {
            i++;
        }
        mCaller = stack[i];
    }

    private static String outerClassName(String className) {
        int nested = className.indexOf('$');
        return nested < 0 ? className : className.substring(0, nested);
    }

    private static boolean isLogging(String className) {
        if (className.startsWith(Info.class.getPackage().getName() + ".")) {
            return true;
        }
        try {
            return Logger.class.isAssignableFrom(Class.forName(className, false, Info.class.getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The caller's simple class name. */
    public String getTag() {
        String className = outerClassName(mCaller.getClassName());
        return className.substring(className.lastIndexOf('.') + 1);
    }

    public String getMethodName() {
        return mCaller.getMethodName();
    }

    public int getLine() {
        return mCaller.getLineNumber();
    }
}
