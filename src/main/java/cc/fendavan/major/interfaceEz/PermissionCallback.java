package cc.fendavan.major.interfaceEz;

import java.util.List;

/**
 * Listener for the result of a request
 */
public interface PermissionCallback {

    /**
     * Called back when the request is granted
     */
    void onGranted();

    /**
     * Called back when the request is denied
     *
     * @param failPermissions Denied items
     */
    void onDenied(List<String> failPermissions);
}
