/*
 * Opens a container screen for a unit, either by switching the fragment of an existing container
 * activity or by starting a new activity of the given class. Existing containers are looked up by
 * key through AtyManager. A new one receives the unit and the container's stored config in its
 * extras.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

public class ContainerController {
    public static void open(Activity activity, String containerKey, BaseUnit activeUnit, Class<?> clazz) {
        Activity containerActivity = AtyManager.getInstance().getContainerActivity(containerKey);
        if (containerActivity != null && containerActivity instanceof BaseContainerUnitActivity) {
            LogUtil.d(containerKey + "容器不为空,激活");
            BaseContainerUnitActivity containerUnitActivity = (BaseContainerUnitActivity) containerActivity;
            // Reuses the container only when the caller is of the same class as it; a caller of a
            // different class starts a fresh activity even though one exists for this key.
            if (activity.getClass().equals(containerUnitActivity.getClass())) {
                containerUnitActivity.changeFragment(activeUnit);
            } else {
                startAct(activity, containerKey, activeUnit, clazz);
            }
        } else {
            startAct(activity, containerKey, activeUnit, clazz);
        }
    }


    /**
     * Reads "c.container.<key>" from the store; any exception is printed and an empty string is
     * returned instead.
     */
    private static String getContainerConfig(String containerKey) {
        String result = "";
        try {
            result = Pdu.dp.get("c.container." + containerKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void startAct(Activity activity, String containerKey, BaseUnit activeUnit, Class<?> clazz) {
        LogUtil.d(containerKey + "容器为空,创建");
        Intent intent = new Intent(activity, clazz);
        Bundle bundle = new Bundle();
        //传递单元参数
        bundle.putParcelable("unit", activeUnit);
        //传递容器固定配置参数
        bundle.putString("container_config", getContainerConfig(containerKey));
        intent.putExtras(bundle);
        // Request code 1 is used for every container start.
        activity.startActivityForResult(intent, 1);
        //关闭所有已有容器
        if (activeUnit.rootstack) {
            // Runs after the start call, so the new container is launched before the tracked
            // activities are finished.
            AtyManager.getInstance().finishAllActivity();
        }
        // Passing 0 for both animations makes the transition instant when the unit asks for no
        // animation.
        if (!activeUnit.animat) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
