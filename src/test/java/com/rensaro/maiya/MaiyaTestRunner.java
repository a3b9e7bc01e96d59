package com.rensaro.maiya;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Robolectric runner of every test: Apache HttpClient's own classes, not android-all's old copies.
 * The tests of a run share one JVM: before each test the app starts as just installed and the
 * stand-in as seeded (StandIn.reset); after it, what the test left running ends in that test
 * (StandIn.finish), not in the next one.
 */
public class MaiyaTestRunner extends RobolectricTestRunner {
    public MaiyaTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes under org.apache.http. are left to the parent class loader, so the library's own
        // classes run rather than the sandbox's copies.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Reset runs first, so each test starts from seeded data even when the previous test
        // stopped midway.
        standIn(bootstrappedMethod, "reset");
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        // A failure in finish fails this test. The finally block still lets Robolectric tear the
        // test down.
        try {
            standIn(bootstrappedMethod, "finish");
        } catch (Throwable e) {
            throw new AssertionError("after the test", e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }

    /** Calls StandIn's method as the sandbox (the test's class loader) has it. */
    private static void standIn(Method bootstrappedMethod, String name) throws Throwable {
        // StandIn is loaded through the sandbox's loader, because the copy the test used holds the
        // statics to reset, not the runner's copy.
        ClassLoader sandbox = bootstrappedMethod.getDeclaringClass().getClassLoader();
        Method call = sandbox.loadClass(StandIn.class.getName()).getDeclaredMethod(name);
        call.setAccessible(true);
        try {
            call.invoke(null);
        } catch (InvocationTargetException e) {
            // Rethrows the real failure instead of the reflective wrapper.
            throw e.getCause();
        }
    }
}
