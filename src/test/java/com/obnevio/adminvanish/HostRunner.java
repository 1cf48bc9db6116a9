package com.obnevio.adminvanish;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import net.minecraft.launchwrapper.Launch;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;

/**
 * Runs each test method as the host runs the mod: in a fresh LaunchClassLoader made from the mod's
 * manifest, with the coremod's transformer applied to the host's classes.
 */
public class HostRunner extends BlockJUnit4ClassRunner {
    public HostRunner(Class<?> type) throws InitializationError {
        super(type);
    }

    @Override
    protected Statement methodInvoker(final FrameworkMethod method, Object test) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                File mod = new File(AdminVanishMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                Class<?> type = Class.forName(getTestClass().getName(), true, Launch.createLoader(mod));
                try {
                    type.getMethod(method.getName()).invoke(type.newInstance());
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
    }
}
