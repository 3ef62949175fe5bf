/*
 * Finds, by reflection, which registered Cordova plugins expose a URL-rewrite hook or a
 * request-intercept hook, and dispatches calls to them. init must run before evvanixLaunchUrl or
 * shouldInterceptRequest; until then both lists are empty, so the first returns its input
 * unchanged and the second returns null. setWebViewClient installs a client chosen by the engine's
 * view class. For the system engine that client is EvvanixWebViewClient, which calls
 * shouldInterceptRequest for each resource load. All state is held in the two public static lists,
 * which each init call replaces with new ones.
 */
package mobi.evvanix.enterprise;

import android.view.View;
import android.webkit.WebResourceResponse;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;

/**
 * Registry of plugins that provide the evvanixLaunchUrl or evvanixInterceptRequest hooks. Plugins
 * are matched by method name rather than by interface, and each list is kept in descending
 * priority order.
 */
public class EvvanixExtension {
    /**
     * Replaced by a new sorted list on each init rather than changed in place, so a loop over the
     * old list is unaffected.
     */
    public static List<PluginWithPriority> pluginsForEvvanixLaunch = new ArrayList<>();
    public static List<PluginWithPriority> pluginsForInterceptRequest =
            new ArrayList<>();

    public static void init(CordovaWebView appView) {
        // collect plugins which implements 'evvanixLaunchUrl'
        PluginManager pm = appView.getPluginManager();
        // Both passes below walk this same collection, fetching each plugin by its service name.
        Collection<PluginEntry> entries = pm.getPluginEntries();
        List<PluginWithPriority> plugins = new ArrayList<>();
        for (PluginEntry entry : entries) {
            CordovaPlugin plugin = pm.getPlugin(entry.service);
            try {
                // getMethod finds only public methods, inherited ones included; a plugin lacking
                // either method throws NoSuchMethodException, which the catch below turns into a
                // skip.
                Method methodLaunch = plugin.getClass().getMethod(
                        "evvanixLaunchUrl", String.class);
                Method methodPri = plugin.getClass().getMethod(
                        "evvanixLaunchUrlPriority");

                if (methodLaunch != null && methodPri != null) {
                    PluginWithPriority p = new PluginWithPriority();
                    p.plugin = plugin;
                    // invoke boxes the int return value, and this cast unboxes it; EncryptPlugin
                    // yields 5 here.
                    p.priority = (Integer)methodPri.invoke(plugin);
                    plugins.add(p);
                }
            } catch (SecurityException | NoSuchMethodException
                    | InvocationTargetException | IllegalAccessException e) {
                // no method
            }
        }
        // sort
        Collections.sort(plugins, new Comparator<PluginWithPriority>() {
            @Override
            public int compare(PluginWithPriority lhs, PluginWithPriority rhs) {
                // rhs minus lhs sorts descending. For priorities 5 and 10, compare(p5, p10) = 10 -
                // 5 = 5 > 0, so p10 comes first. Collections.sort is stable, so equal priorities
                // keep the order of the plugin entries.
                return rhs.priority - lhs.priority;
            }
        });

        // Published only after sorting, so the list is never seen unsorted.
        pluginsForEvvanixLaunch = plugins;

        // collect plugins which implements 'evvanixInterceptRequest'
        List<PluginWithPriority> pluginsForSIR = new ArrayList<>();
        for (PluginEntry entry : entries) {
            CordovaPlugin plugin = pm.getPlugin(entry.service);
            try {
                Method methodIntercept = plugin.getClass().getMethod(
                        "evvanixInterceptRequest", String.class);
                Method methodPri = plugin.getClass().getMethod(
                        "evvanixInterceptRequestPriority");

                if (methodIntercept != null && methodPri != null) {
                    PluginWithPriority p = new PluginWithPriority();
                    p.plugin = plugin;
                    // EncryptPlugin yields 10 here, which puts it ahead of any intercepting plugin
                    // below 10.
                    p.priority = (Integer)methodPri.invoke(plugin);
                    pluginsForSIR.add(p);
                }
            } catch (SecurityException | NoSuchMethodException
                    | InvocationTargetException | IllegalAccessException e) {
                // no method
            }
        }
        // sort
        Collections.sort(pluginsForSIR, new Comparator<PluginWithPriority>() {
            @Override
            public int compare(PluginWithPriority lhs, PluginWithPriority rhs) {
                return rhs.priority - lhs.priority;
            }
        });

        pluginsForInterceptRequest = pluginsForSIR;
    }

    /**
     * The view is matched by exact class name, and every engine class is loaded through
     * Class.forName, so neither engine is referenced directly. A subclass or any other view class
     * matches neither branch, and no client is installed.
     */
    public static void setWebViewClient(CordovaWebView appView) {
        CordovaWebViewEngine engine = appView.getEngine();
        View view = engine.getView();
        Class viewClass = view.getClass();
        String viewName = viewClass.getName();

        if ("org.apache.cordova.engine.SystemWebView".equals(viewName)) {
            // for SystemWebView
            try {
                Class WebViewClientClass = Class.forName("mobi.evvanix.enterprise.EvvanixWebViewClient");
                // The constructor is looked up by the exact parameter type SystemWebViewEngine,
                // which matches EvvanixWebViewClient's only constructor.
                Constructor c = WebViewClientClass.getConstructor(Class.forName("org.apache.cordova.engine.SystemWebViewEngine"));
                Object client = c.newInstance(engine);

                Class SystemWebViewClass = Class.forName("org.apache.cordova.engine.SystemWebView");
                Method setter = SystemWebViewClass.getMethod("setWebViewClient", Class.forName("android.webkit.WebViewClient"));
                setter.invoke(view, client);
            } catch (Exception e) {
                // Any failure here is rethrown as an unchecked exception, and the original cause
                // is not attached.
                throw new RuntimeException("Failed to create SystemWevView");
            }
        } else if ("org.crosswalk.engine.XWalkCordovaView".equals(viewName)) {
            // for XWalkCordovaView
            try {
                Class ResourceClientClass = Class.forName("mobi.evvanix.enterprise.EvvanixXWalkViewClient");
                // The class loaded above must have a public constructor that takes exactly an
                // XWalkWebViewEngine, or getConstructor throws.
                Constructor cc = ResourceClientClass.getConstructor(Class.forName("org.crosswalk.engine.XWalkWebViewEngine"));
                Object client = cc.newInstance(engine);

                Class XWalkCordovaViewClass = Class.forName("org.crosswalk.engine.XWalkCordovaView");
                Method setter = XWalkCordovaViewClass.getMethod("setResourceClient", Class.forName("org.xwalk.core.XWalkResourceClient"));
                setter.invoke(view, client);
            } catch (Exception e) {
                throw new RuntimeException("Failed to create XWalkCordovaView");
            }
        }
    }

    public static String evvanixLaunchUrl(String url) {
        String newUrl = url;
        for (PluginWithPriority p : pluginsForEvvanixLaunch) {
            try {
                // The method is looked up again on every call instead of being stored by init.
                Method method = p.plugin.getClass().getMethod(
                        "evvanixLaunchUrl", String.class);
                String tmp = (String) method.invoke(p.plugin, newUrl);
                if (tmp != null)
                    newUrl = tmp; // keep latest url
            } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
                // no method
            }
        }

        return newUrl;
    }

    /**
     * Asks the plugins in descending priority and stops at the first non-null response. A plugin
     * that throws is skipped. If nothing answers, it returns null and the caller uses its default
     * handling.
     */
    public static WebResourceResponse shouldInterceptRequest(String url) {
        WebResourceResponse response = null;
        for (PluginWithPriority p : pluginsForInterceptRequest) {
            try {
                Method method = p.plugin.getClass().getMethod(
                        "evvanixInterceptRequest", String.class);
                response = (WebResourceResponse) method.invoke(p.plugin, url);
                if (response != null) {
                    // with the first matched resource
                    break;
                }
            } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
                // no method
            }
        }

        return response;
    }

    /**
     * Pairs a plugin with the priority read once during init; sorting uses only this stored value.
     */
    public static class PluginWithPriority {
        public CordovaPlugin plugin;
        public int priority;
    }
}
