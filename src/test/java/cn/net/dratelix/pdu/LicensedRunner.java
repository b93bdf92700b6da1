package cn.net.dratelix.pdu;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

/** Runs the app from the resources renamed to a listed package (the build's licensed.ap_): getPackageName() answers it. */
public class LicensedRunner extends RobolectricTestRunner {
    public LicensedRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = super.getBuildSystemApiProperties();
        // Robolectric takes the app's resources and manifest, and so its package name, from this
        // file. Swap in the renamed build that sits beside resources.ap_.
        properties.setProperty("android_resource_apk",
                properties.getProperty("android_resource_apk").replace("resources.ap_", "licensed.ap_"));
        return properties;
    }
}
