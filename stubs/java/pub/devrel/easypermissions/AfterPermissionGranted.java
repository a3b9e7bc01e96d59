// Replacement for easypermissions' annotation (pub.devrel.easypermissions.AfterPermissionGranted),
// which no served version provides: marks the method EasyPermissions runs again once every
// permission asked for with this request code is granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    int value();
}
