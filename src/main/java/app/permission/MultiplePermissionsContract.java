/*
 * Adapts a request for several permissions to an intent-based result contract. createIntent puts
 * the permission names into a request intent. getSynchronousResult answers at once when nothing
 * needs asking. parseResult turns the returned intent into a map from permission name to a granted
 * flag. The methods share no state, and each reads only its own arguments.
 */
package app.permission;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.n_2;

import compat.SelfPermissions;

import tuples.Couple;

import collections.ArrayHelpers;
import collections.EmptyMaps;
import collections.MapHelpers;
import collections.StdlibHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MultiplePermissionsContract extends PermissionResultContract {
    @Override
    public final Intent createIntent(ComponentActivity context, Object obj) {
        String[] strArr = (String[]) obj;
        StdlibHelpers.checkNotNullParameter(context, "context");
        StdlibHelpers.checkNotNullParameter(strArr, "input");
        Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", strArr);
        StdlibHelpers.checkNotNullExpressionValue(putExtra, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
        return putExtra;
    }

    @Override
    public final n_2 getSynchronousResult(ComponentActivity componentActivity, Object obj) {
        String[] strArr = (String[]) obj;
        StdlibHelpers.checkNotNullParameter(componentActivity, "context");
        StdlibHelpers.checkNotNullParameter(strArr, "input");
        // An empty request needs no prompt, so it resolves at once to an empty map instead of
        // launching anything.
        if (strArr.length == 0) {
            return new n_2(EmptyMaps.EMPTY);
        }
        // Only resolve synchronously when every permission is already granted
        for (String permission : strArr) {
            // If the check gives a nonzero result for any one permission, the method returns null,
            // which means no immediate result, so a single ungranted name forces the full request.
            if (SelfPermissions.check(componentActivity, permission) != 0) {
                return null;
            }
        }
        int capacity = StdlibHelpers.mapCapacity(strArr.length);
        // The capacity has a floor of 16, so a request for 3 permissions still gets a map sized
        // for at least 16 entries.
        if (capacity < 16) {
            capacity = 16;
        }
        // Insertion order follows the input array, and a name listed twice becomes one key.
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        for (String permission : strArr) {
            linkedHashMap.put(permission, Boolean.TRUE);
        }
        return new n_2(linkedHashMap);
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        Map<String, Boolean> map;
        Map<String, Boolean> map2 = EmptyMaps.EMPTY;
        // -1 is the Android RESULT_OK code. A cancelled or any other result, or a missing intent,
        // yields an empty map.
        if (resultCode != -1 || intent == null) {
            return map2;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return map2;
        }
        ArrayList grantedList = new ArrayList(intArrayExtra.length);
        for (int grantResult : intArrayExtra) {
            // Only a grant code of 0 counts as granted, and any other code maps to false.
            grantedList.add(Boolean.valueOf(grantResult == 0));
        }
        ArrayList permissions = ArrayHelpers.toArrayList(stringArrayExtra);
        Iterator permissionIterator = permissions.iterator();
        Iterator grantedIterator = grantedList.iterator();
        ArrayList pairs = new ArrayList(Math.min(ArrayHelpers.sizeOrDefault(permissions), ArrayHelpers.sizeOrDefault(grantedList)));
        // Names and codes are paired by position, and the loop stops at the shorter list. For
        // example, 3 names with 2 codes give 2 entries, and the third name is dropped.
        while (permissionIterator.hasNext() && grantedIterator.hasNext()) {
            pairs.add(new Couple(permissionIterator.next(), grantedIterator.next()));
        }
        map = MapHelpers.toMap(pairs);
        return map;
    }
}
