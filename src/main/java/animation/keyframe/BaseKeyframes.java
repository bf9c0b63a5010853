/*
 * Stores keyframe data in one untyped field, and a type tag set by the constructor decides what
 * that field holds. The list constructor holds a keyframe list with type 0, the int constructor
 * holds a LinkedHashMap for type 2, and the service constructor holds a MeasurementService with
 * type 3. The list readers getKeyframes, isStatic and toString expect the list form, and release
 * expects the service form.
 */
package animation.keyframe;

import android.content.Context;

import app.measurement.ComponentProvider;
import app.measurement.ConfigComponent;
import app.measurement.MeasurementService;
import app.measurement.ServiceComponent;
import app.measurement.SettingsComponent;

import com.google.android.gms.common.internal.s_2;
import com.google.firebase.messaging.n_2;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import timeline.Keyframe;

import util.Clock;

public abstract class BaseKeyframes implements Keyframes, ComponentProvider {
    @Override
    public ServiceComponent serviceComponent() {
        throw null;
    }

    @Override
    public Context context() {
        throw null;
    }

    @Override
    public ConfigComponent configComponent() {
        throw null;
    }

    @Override
    public Clock clock() {
        throw null;
    }

    @Override
    public SettingsComponent settingsComponent() {
        throw null;
    }

    /**
     * It is cast on each read, so its real kind depends on the constructor used: a List, a
     * LinkedHashMap, a MeasurementService, or null.
     */
    public Object data;
    /**
     * Set to 0 by the list constructor and to 3 by the service constructor; the int constructor
     * stores whatever it is given.
     */
    public final int type;

    public BaseKeyframes(List data) {
        this.type = 0;
        this.data = data;
    }

    @Override
    public List getKeyframes() {
        return (List) data;
    }


    /**
     * An empty list counts as static, and so does a list holding one static keyframe; a list of
     * two keyframes is never static, even when both are.
     */
    @Override
    public boolean isStatic() {
        List data = (List) this.data;
        return data.isEmpty() || data.size() == 1 && ((Keyframe) data.get(0)).isStatic();
    }


    /**
     * No subclass applies or describes itself, so both fail when called, as the accessors above.
     */
    public void applyTo(n_2 target) {
        throw null;
    }

    public String describe() {
        throw null;
    }



    /**
     * Works only when data holds a MeasurementService (type 3); any other form fails the cast. It
     * makes sure the service's component is initialized before it calls check on it.
     */
    public void release() {
        MeasurementService service = (MeasurementService) this.data;
        ServiceComponent component = service.component;
        MeasurementService.ensureInitialized(component);
        component.check();
    }





    public BaseKeyframes(int type) {
        this.type=type;
        // Only type 2 gets a fresh map, and every other value leaves data null.
        switch (type) {
            case 2:
                data = new LinkedHashMap();
            default:
        }
    }



    @Override
    public String toString() {
        // For type 0, a list of two keyframes prints as values=[a, b], and an empty list gives an
        // empty string; every other type uses the plain Object form.
        switch (type) {
            case 0:
                StringBuilder sb = new StringBuilder();
                List data=(List) this.data;
                if (!data.isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(data.toArray()));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
    public BaseKeyframes(MeasurementService value) {
        this.type=3;
        s_2.i(value);
        this.data=value;
    }
}
