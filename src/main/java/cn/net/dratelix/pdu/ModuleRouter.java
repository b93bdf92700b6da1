/*
 * Routes named actions to code found by reflection, after checking again that the calling
 * context's package is on the Config.packageNames allow-list. Each dispatch method clears
 * Config.authorized, sets it again only on a match, and does nothing while it is false. Pdu.init
 * must therefore have authorized the process first, and a single call from an unlisted package
 * blocks every later dispatch. dispatchStart, dispatchBack, dispatchCloseUnit and
 * dispatchOpenWidget call methods on a new instance of the context's own class, while dispatchOpen
 * loads a unit class under Config.basePackage. Caught exceptions are only printed, so callers get
 * no error signal.
 */
package cn.net.dratelix.pdu;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ModuleRouter {
    /**
     * Created lazily by getInstance, using double-checked locking on the class object.
     */
    private static ModuleRouter instance = null;

    private ModuleRouter() {}

    public static ModuleRouter getInstance() {
        if (instance == null) {
            synchronized (ModuleRouter.class) {
                if (instance == null) {
                    instance = new ModuleRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when Config.authorized is false. Otherwise it upper-cases the first character,
     * so "quiz" becomes "Quiz". src must be non-empty, because charAt(0) throws on "".
     */
    private String capitalizeFirst(String src) {
        String result = null;
        if (Config.authorized) {
            if (!Character.isUpperCase(src.charAt(0))) {
                result = Character.toUpperCase(src.charAt(0)) + src.substring(1);
            } else {
                result = src;
            }
        }
        return result;
    }

    // Looks the method up in the class and then in its superclasses
    private Method findMethod(Class clazz, String name, Class[] params) {
        Method method = null;
        try {
            // getDeclaredMethod finds methods of any visibility declared on this class only, and
            // getMethod adds inherited public ones. Recursing into the superclass reaches
            // inherited non-public methods, and the search returns null once a class with no
            // superclass, such as Object, has been checked.
            method = clazz.getDeclaredMethod(name, params);
        } catch (NoSuchMethodException notDeclared) {
            try {
                method = clazz.getMethod(name, params);
            } catch (NoSuchMethodException notFound) {
                if (clazz.getSuperclass() != null) {
                    method = findMethod(clazz.getSuperclass(), name, params);
                }
            }
        }
        return method;
    }

    /**
     * Invokes methodName(Activity) declared directly on the context's class, without searching
     * inherited methods. The call runs on a fresh instance made through the no-argument
     * constructor, with the original context passed as the argument.
     */
    public void dispatchStart(Context context, String methodName) {
        if (Config.authorized) {
            // Cleared before the package scan so that only a matching package can set it again.
            Config.authorized = false;
            String packageName = context.getPackageName();
            for (int i = 0; i < Config.packageNames.length; i++) {
                if (Config.packageNames[i].equals(packageName)) {
                    Config.authorized = true;
                }
            }
            if (Config.authorized) {
                try {
                    Class cls = context.getClass();
                    Method method = cls.getDeclaredMethod(methodName, new Class[]{Activity.class});
                    method.setAccessible(true);
                    // newInstance needs an accessible no-argument constructor; otherwise
                    // InstantiationException or IllegalAccessException is caught and printed.
                    method.invoke(cls.newInstance(), new Object[]{context});
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the unit class named from basePackage and unitKey and calls its open(String, Activity)
     * with params and the context. For example, basePackage "a.b" with unitKey "exam" gives the
     * class a.b.exam.Exam.
     */
    public void dispatchOpen(Context context, String unitKey, String params) {
        if (Config.authorized) {
            Config.authorized = false;
            String packageName = context.getPackageName();
            for (int i = 0; i < Config.packageNames.length; i++) {
                if (Config.packageNames[i].equals(packageName)) {
                    Config.authorized = true;
                }
            }
            if (Config.authorized) {
                try {
                    // capitalizeFirst is reached only while authorized, so fixedName is not null
                    // here.
                    String fixedName = capitalizeFirst(unitKey);
                    Class cls = Class.forName(Config.basePackage + "." + unitKey + "." + fixedName);
                    Method method = findMethod(cls, "open", new Class[]{String.class, Activity.class});
                    // A class without an open method is skipped silently.
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(cls.newInstance(), new Object[]{params, context});
                    }
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls back(Activity, String, String), found anywhere in the hierarchy of the context's
     * class, on a new instance of that class. It forwards the context, unitKey and params in that
     * order.
     */
    public void dispatchBack(Context context, String unitKey, String params) {
        if (Config.authorized) {
            Config.authorized = false;
            String packageName = context.getPackageName();
            for (int i = 0; i < Config.packageNames.length; i++) {
                if (Config.packageNames[i].equals(packageName)) {
                    Config.authorized = true;
                }
            }
            if (Config.authorized) {
                try {
                    Class cls = context.getClass();
                    Method method = findMethod(cls, "back", new Class[]{Activity.class, String.class, String.class});
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(cls.newInstance(), new Object[]{context, unitKey, params});
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as dispatchBack, but looks up closeUnit with the same parameter list.
     */
    public void dispatchCloseUnit(Context context, String unitKey, String params) {
        if (Config.authorized) {
            Config.authorized = false;
            String packageName = context.getPackageName();
            for (int i = 0; i < Config.packageNames.length; i++) {
                if (Config.packageNames[i].equals(packageName)) {
                    Config.authorized = true;
                }
            }
            if (Config.authorized) {
                try {
                    Class cls = context.getClass();
                    Method method = findMethod(cls, "closeUnit", new Class[]{Activity.class, String.class, String.class});
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(cls.newInstance(), new Object[]{context, unitKey, params});
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as dispatchBack, targeting openWidget(Activity, String, String).
     */
    public void dispatchOpenWidget(Context context, String unitKey, String params) {
        if (Config.authorized) {
            Config.authorized = false;
            String packageName = context.getPackageName();
            for (int i = 0; i < Config.packageNames.length; i++) {
                if (Config.packageNames[i].equals(packageName)) {
                    Config.authorized = true;
                }
            }
            if (Config.authorized) {
                try {
                    Class cls = context.getClass();
                    Method method = findMethod(cls, "openWidget", new Class[]{Activity.class, String.class, String.class});
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(cls.newInstance(), new Object[]{context, unitKey, params});
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
