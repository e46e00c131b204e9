package cl.com.ixdebex.ticketrestaurant.delegates;

import android.app.ActivityManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;

import auth.AuthenticationManager;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.login.LoginModule;
import cl.calbemex.beneficiarios.login.interfaces.LogoutCallback;
import cl.calbemex.beneficiarios.services.callbacks.GetBalanceCallback;
import cl.calbemex.beneficiarios.services.dto.BalanceResponseDTO;
import cl.calbemex.mobile.checkout.dto.GetPaymentMethodsResponse;
import cl.calbemex.mobile.checkout.dto.LogoutResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.GetPaymentMethodsNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.LogoutNotifiable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.e7_2;
import com.google.android.gms.internal.measurement.f7_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.i8_2;
import com.google.android.gms.internal.measurement.j3_2;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import n0.b1_2;
import n0.i2_2;

import r3.a3_2;
import r3.c6_2;
import r3.m3_2;
import r3.p3_2;
import r3.r2_2;
import r3.s5_2;
import r3.t3_2;
import r3.v4_2;
import r3.y2_2;
import r3.z3_2;

import w5.l1_2;

/**
 * One callback object serving several listener interfaces; {@code kind} selects the behaviour
 * of methods shared between them.
 */
public final class CallbackDispatcher implements
        GetPaymentMethodsNotifiable,
        LogoutCallback,
        LogoutNotifiable,
        GetBalanceCallback,
        d3.d_2,
        d3.b_2,
        d3.c_2,
        c6_2,
        v3.a_2,
        n0.x_2,
        o0.t_2,
        q4.i0_2,
        e4.a_2,
        q4.g_2 {

    /**
     * Each method casts target to its own expected type, so target must match the kind in use or
     * the cast throws ClassCastException.
     */
    public int kind;
    public Object target;

    /**
     * target stays null until it is assigned. Any callback that dereferences it before then throws
     * NullPointerException.
     */
    public CallbackDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 24:
            default:
                target = null;
        }
    }

    @Override
    public final void onSuccess(GetPaymentMethodsResponse response) {
        CardListHolder holder = (CardListHolder) target;
        holder.fragment.getRefreshLayout().setRefreshing(false);
        // An empty response leaves holder.cards and the stored JSON as they were. Only the
        // visibility changes.
        if (response.getPaymentMethods().isEmpty()) {
            holder.fragment.getNoCardsLayout().setVisibility(View.VISIBLE);
            holder.fragment.getCardList().setVisibility(View.GONE);
        } else {
            holder.cards.clear();
            holder.cards.addAll(response.getPaymentMethods());
            holder.adapter.notifyDataSetChanged();
            holder.fragment.getNoCardsLayout().setVisibility(View.GONE);
            holder.fragment.getCardList().setVisibility(View.VISIBLE);
            try {
                final Gson gson = new Gson();
                String jsonCards = gson.toJson(holder.cards);
                SecureStorage.getInstance(holder.fragment.getActivity(), "ixdebexPreferences").setValueSecureStorage(holder.fragment.getActivity(), "keycards", jsonCards);
            } catch (Exception exception) {
                LogUtils.e("CardListDelegate", "Error al procesar medios de pago : " + exception.getMessage());
                ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_PAYMENT_METHODS, "Error al procesar medios de pago", exception);
            }
        }
        // The dialog is dismissed on both branches, including after a cache failure.
        holder.fragment.dismissDialog();
    }

    @Override
    public final void onFail(GetPaymentMethodsResponse response) {
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_GET_PAYMENT_METHOD_FAIL, response.getCode());
        CardListHolder holder = (CardListHolder) target;
        holder.fragment.dismissDialog();
    }

    @Override
    public final void onFailNetwork() {
        // kind 3 routes to BalanceDelegate and every other kind to SecondaryBalanceDelegate. The
        // two balance callbacks below use the same split.
        switch (kind) {
            case 3: {
                ((BalanceDelegate) target).failNetworkGetBalance();
                break;
            }
            default: {
                ((SecondaryBalanceDelegate) target).failNetworkGetBalance();
            }
        }
    }

    @Override
    public final void onSuccess(BalanceResponseDTO response) {
        switch (kind) {
            case 3: {
                ((BalanceDelegate) target).showBalance(response.getResult());
                break;
            }
            default: {
                ((SecondaryBalanceDelegate) target).showBalance(response.getResult());
            }
        }
    }

    @Override
    public final void onFail(BalanceResponseDTO response) {
        switch (kind) {
            case 3: {
                ((BalanceDelegate) target).failGetBalance(response);
                break;
            }
            default: {
                ((SecondaryBalanceDelegate) target).failGetBalance(response);
            }
        }
    }

    @Override
    public final void onFail(LogoutResponse response) {
        // A remote logout failure only logs and reports. Unlike success, no local logout or
        // redirect follows.
        LogUtils.e("c0", "No se pudo realizar Logout PinApp ");
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_LOGOUT_PINAPP_FAIL, response.getCode());
    }

    @Override
    public final void onSuccess(LogoutResponse response) {
        MenuWebDelegate subject = (MenuWebDelegate) target;
        // The new dispatcher holds this one as its target with kind 1. Its logout callbacks reach
        // the MenuWebDelegate through target.target.
        LoginModule.performApiLogout(subject.menuFragment.getActivity().getApplicationContext(), new CallbackDispatcher(this, 1));
    }

    @Override
    public final void onLogoutSuccess() {
        try {
            AuthenticationManager.currentSession = null;
            // target is the outer dispatcher here, and its own target is the MenuWebDelegate.
            MenuWebDelegate.redirectToSplash((MenuWebDelegate) ((CallbackDispatcher) target).target);
        } catch (Exception logoutFailConection) {
            LogUtils.d("c0", "Ocurrio un error en logout");
        }
    }

    @Override
    public final void onLogoutFail() {
        LogUtils.d("c0", "logout local fallido");
        // A failed local logout still redirects to the splash screen.
        MenuWebDelegate.redirectToSplash((MenuWebDelegate) ((CallbackDispatcher) target).target);
    }

    @Override
    public final void b(final ConnectionResult result) {
        // On 0, c() is called with the value of o(). Any other result goes to p when p is set and
        // is dropped otherwise.
        if (result.b == 0) {
            d3.e_2 client = (d3.e_2) target;
            client.c(null, client.o());
        } else if (((d3.e_2) target).p != null) {
            ((d3.e_2) target).p.d(result);
        }
    }

    @Override
    public final Object h(v3.i_2 task) {
        // R receives a copy, so later changes to the collection in target do not affect it. target
        // must be a Collection.
        ArrayList weakReferencesCopy = new ArrayList();
        weakReferencesCopy.addAll((Collection) target);
        return e8.r_2.R(weakReferencesCopy);
    }

    public final void k(Drawable who) {
        // kind 28 removes the drawable from the list held by a q4.f0_2. Every other kind removes
        // it from a ViewOverlay.
        switch (kind) {
            case 28: {
                q4.f0_2 view = (q4.f0_2) target;
                ArrayList arrayList = view.a;
                if (arrayList != null) {
                    arrayList.remove(who);
                    // The bounds are invalidated before the callback is cleared so the area the
                    // drawable last covered gets redrawn.
                    view.invalidate(who.getBounds());
                    who.setCallback(null);
                    if (view.getChildCount() != 0 || (view.a != null && view.a.size() != 0)) {
                        return;
                    }
                    view.b = true;
                    throw null;
                }
                return;
            }
            default: {
                ViewOverlay overlay = (ViewOverlay) target;
                overlay.remove(who);
            }
        }
    }

    @Override
    public final boolean e(View child) {
        // Only a child accepted by w is moved a full width sideways and made fully transparent.
        if (((SwipeDismissBehavior) target).w(child)) {
            WeakHashMap weakHashMap = b1_2.a;
            boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // d == 0 under RTL or d == 1 under LTR moves the child left. Every other case moves it
            // right, e.g. a 300 px child is offset by +300.
            boolean isSwipeEndAndRtl = ((SwipeDismissBehavior) target).d == 0 && isRtl;
            boolean isSwipeStartAndLtr = ((SwipeDismissBehavior) target).d == 1 && !isRtl;
            if (!isSwipeEndAndRtl && !isSwipeStartAndLtr) {
                child.offsetLeftAndRight(child.getWidth());
            } else {
                child.offsetLeftAndRight(-child.getWidth());
            }
            child.setAlpha(0.0f);
            ((SwipeDismissBehavior) target).getClass();
            return true;
        }
        return false;
    }

    @Override
    public final i2_2 g(View v, i2_2 insets, androidx.recyclerview.widget.m0_2 initialPadding) {
        int systemWindowInsetBottom = insets.a();
        // initialPadding is updated in place, so each call adds the current insets onto its
        // fields.
        initialPadding.d += systemWindowInsetBottom;
        WeakHashMap weakHashMap = b1_2.a;
        int rtl = v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 1 : 0;
        int systemWindowInsetLeft = insets.b();
        int systemWindowInsetRight = insets.c();
        // Under RTL the start side takes the right inset and the end side the left one. With left
        // 10 and right 20, RTL adds 20 to a and 10 to c.
        int snackbarPaddingHorizontal = initialPadding.a += (rtl != 0 ? systemWindowInsetRight : systemWindowInsetLeft);
        int rootViewPaddingBottom = initialPadding.c += (rtl != 0 ? systemWindowInsetLeft : systemWindowInsetRight);
        // The padding is applied in relative order (start, top, end, bottom) from a, b, c and d.
        v.setPaddingRelative(snackbarPaddingHorizontal, initialPadding.b, rootViewPaddingBottom, initialPadding.d);
        return insets;
    }


    @Override
    public final i2_2 i(View view, i2_2 insets) {
        switch (kind) {
            case 17: {
                AppBarLayout abl = (AppBarLayout) target;
                abl.getClass();
                i2_2 capturedLastInset = null;
                WeakHashMap weakHashMap = b1_2.a;
                // The inset is kept only while the layout fits system windows. Otherwise null is
                // stored, so toggling that flag also counts as a change.
                if (abl.getFitsSystemWindows()) {
                    capturedLastInset = insets;
                }
                // Draw state and layout are refreshed only when the stored inset actually changes.
                if (!Objects.equals(abl.g, capturedLastInset)) {
                    abl.g = capturedLastInset;
                    // Drawing stays enabled only when v is set and the top inset is positive.
                    abl.setWillNotDraw(!(abl.v != null && abl.getTopInset() > 0));
                    abl.requestLayout();
                }
                return insets;
            }
            case 18: {
                CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) target;
                ctl.getClass();
                WeakHashMap weakHashMap = b1_2.a;

                i2_2 newInsets = ctl.getFitsSystemWindows() ? insets : null;
                if (!Objects.equals(ctl.A, newInsets)) {
                    ctl.A = newInsets;
                    ctl.requestLayout();
                }
                return insets.a.c();
            }
            case 21: {
                d4.e_2 dialog = (d4.e_2) target;
                // The old callback is removed before the new one is built, so q2 never keeps one
                // tied to earlier insets.
                if (dialog.m != null) {
                    dialog.f.q2.remove(dialog.m);
                }
                ((d4.e_2) target).m = new d4.d_2(dialog.i, insets);
                ((d4.e_2) target).m.e(((d4.e_2) target).getWindow());
                BottomSheetBehavior behavior = ((d4.e_2) target).f;
                d4.d_2 callback = ((d4.e_2) target).m;
                ArrayList callbacks = behavior.q2;
                // The contains check keeps the same callback from being registered twice.
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
                return insets;
            }
            default: {
                ScrimInsetsFrameLayout scrimInsetsFrameLayout = (ScrimInsetsFrameLayout) target;
                // The Rect is created once and reused on later dispatches.
                if (scrimInsetsFrameLayout.b == null) {
                    scrimInsetsFrameLayout.b = new Rect();
                }
                ((ScrimInsetsFrameLayout) target).b.set(insets.b(), insets.d(), insets.c(), insets.a());
                ((ScrimInsetsFrameLayout) target).e(insets);
                ((ScrimInsetsFrameLayout) target).setWillNotDraw(
                        insets.a.j().equals(g0.d_2.e) || ((ScrimInsetsFrameLayout) target).a == null);
                WeakHashMap weakHashMap = b1_2.a;
                ((ScrimInsetsFrameLayout) target).postInvalidateOnAnimation();
                return insets.a.c();
            }
        }
    }

    @Override
    public final void a(int cause) {
        ((c3.d_2) target).a(cause);
    }

    @Override
    public final void d(ConnectionResult result) {
        ((c3.i_2) target).d(result);
    }

    @Override
    public final void c() {
        ((c3.d_2) target).c();
    }


    public CallbackDispatcher(p3_2 subject) {
        kind = 12;
        // l1_2.h is called on the subject before it is stored.
        l1_2.h(subject);
        target = subject;
    }


    public final void j(m5.c_2 listener) {
        g1_2 measurementSdk = (g1_2) target;
        measurementSdk.getClass();
        c1_2 wrapper;
        // The duplicate check and the add happen under the lock on c, so concurrent calls cannot
        // both register the same listener. Equality is tested against each pair's first element.
        synchronized (measurementSdk.c) {
            for (int i = 0; i < measurementSdk.c.size(); i++) {
                if (listener.equals(((Pair) measurementSdk.c.get(i)).first)) {
                    Log.w("FA", "OnEventListener already registered.");
                    return;
                }
            }
            wrapper = new c1_2(listener);
            measurementSdk.c.add(new Pair(listener, wrapper));
        }
        // If f is set, registration is first tried on the calling thread. After any listed
        // exception, or when f is null, it is queued through b.
        if (measurementSdk.f != null) {
            try {
                measurementSdk.f.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        // Fall back to registering on the dynamite thread
        measurementSdk.b(new r0_2(measurementSdk, wrapper, 1));
    }


    public CallbackDispatcher(ViewGroup subject) {
        kind = 29;
        // The group's overlay is stored rather than the group itself, for the default branch of k.
        target = subject.getOverlay();
    }

    public CallbackDispatcher(MaterialButtonToggleGroup subject) {
        this(subject, 22);
    }

    public CallbackDispatcher(Object subject, int kind) {
        this.kind = kind;
        target = subject;
    }

    @Override
    public final void f(String event, Bundle params) {
        // Only a null or empty event is accepted. Any named event throws IllegalStateException.
        if (!TextUtils.isEmpty(event)) {
            ((v4_2) target).getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        v4_2 frontend = (v4_2) target;
        Objects.requireNonNull(((z3_2) frontend.a).n);
        // params are recorded with origin "auto" and name "_err" at the current time.
        frontend.t("auto", "_err", params, true, true, System.currentTimeMillis());
    }



    public final Object l() {
        j3_2 provider = (j3_2) target;
        Cursor query = provider.a.query(provider.b, j3_2.i, null, null, null);
        // Both a null cursor and zero rows yield an empty map. Once a cursor exists, it is closed
        // on every path, including exceptions.
        if (query == null) {
            return Collections.emptyMap();
        } else {
            try {
                int count = query.getCount();
                if (count == 0) {
                    return Collections.emptyMap();
                }
                Map arrayMap;
                // Up to 256 rows go into an o.b_2 sized to count. Larger results use a HashMap
                // with load factor 1.0, which holds count entries without resizing; 300 rows give
                // capacity 512.
                if (count <= 256) {
                    arrayMap = new o.b_2(count);
                } else {
                    arrayMap = new HashMap(count, 1.0F);
                }
                while (query.moveToNext()) {
                    // Column 0 is the key and column 1 the value. A repeated key keeps the last
                    // row's value.
                    arrayMap.put(query.getString(0), query.getString(1));
                }
                return arrayMap;
            } finally {
                query.close();
            }
        }
    }

    public final void m(int level, String message, List args, boolean event, boolean error) {
        y2_2 channel;
        // Levels 1 and 4 and every unmatched level (3 included) use a single fixed channel. Levels
        // 2 and 5 pick by event first, then error, then a third channel.
        switch (level - 1) {
            case 0: {
                a3_2 logger = ((z3_2) ((t3_2) target).a).i;
                z3_2.k(logger);
                channel = logger.m;
                break;
            }
            case 1: {
                a3_2 logger = ((z3_2) ((t3_2) target).a).i;
                z3_2.k(logger);
                if (event) {
                    channel = logger.g;
                } else if (error) {
                    channel = logger.f;
                } else {
                    channel = logger.h;
                }
                break;
            }
            case 3: {
                a3_2 logger = ((z3_2) ((t3_2) target).a).i;
                z3_2.k(logger);
                channel = logger.n;
                break;
            }
            case 4: {
                a3_2 logger = ((z3_2) ((t3_2) target).a).i;
                z3_2.k(logger);
                if (event) {
                    channel = logger.j;
                } else if (error) {
                    channel = logger.i;
                } else {
                    channel = logger.k;
                }
                break;
            }
            default: {
                a3_2 logger = ((z3_2) ((t3_2) target).a).i;
                z3_2.k(logger);
                channel = logger.l;
                break;
            }
        }
        // One argument is passed before the message. Zero or more than three arguments log the
        // message alone and drop the arguments.
        switch (args.size()) {
            case 1:
                channel.c(args.get(0), message);
                return;
            case 2:
                channel.d(message, args.get(0), args.get(1));
                return;
            case 3:
                channel.e(message, args.get(0), args.get(1), args.get(2));
                return;
            default:
                channel.b(message);
                return;
        }
    }

    public final void n() {
        s5_2 tracker = (s5_2) target;
        tracker.n();
        m3_2 prefs = ((z3_2) tracker.a).h;
        z3_2.i(prefs);
        Objects.requireNonNull(((z3_2) ((s5_2) target).a).n);
        // The flag k is set only when v accepts the current time. A session starts at once only if
        // the process importance is 100 (IMPORTANCE_FOREGROUND).
        if (prefs.v(System.currentTimeMillis())) {
            m3_2 prefs1 = ((z3_2) ((s5_2) target).a).h;
            z3_2.i(prefs1);
            prefs1.k.a(true);
            ActivityManager.RunningAppProcessInfo my_process = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(my_process);
            if (my_process.importance == 100) {
                a3_2 logger = ((z3_2) ((s5_2) target).a).i;
                z3_2.k(logger);
                logger.n.b("Detected application was in foreground");
                Objects.requireNonNull(((z3_2) ((s5_2) target).a).n);
                p(false, System.currentTimeMillis());
            }
        }
    }

    public final void p(boolean resumed, long timestamp) {
        s5_2 tracker = (s5_2) target;
        tracker.n();
        // Nothing is recorded unless g() on the owner returns true.
        if (!((z3_2) tracker.a).g()) {
            return;
        }
        m3_2 prefs = ((z3_2) ((s5_2) target).a).h;
        z3_2.i(prefs);
        prefs.n.b(timestamp);
        Objects.requireNonNull(((z3_2) ((s5_2) target).a).n);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        a3_2 logger = ((z3_2) ((s5_2) target).a).i;
        z3_2.k(logger);
        logger.n.c(Long.valueOf(elapsedRealtime), "Session started, time");
        // The session id is the timestamp in whole seconds, e.g. 5432 ms gives 5.
        Long valueOf = timestamp / 1000L;
        v4_2 frontend = ((z3_2) ((s5_2) target).a).p;
        z3_2.j(frontend);
        frontend.D(timestamp, valueOf, "auto", "_sid");
        m3_2 prefs1 = ((z3_2) ((s5_2) target).a).h;
        z3_2.i(prefs1);
        // k is cleared once the session is recorded, so o starts no further session until v sets
        // it again.
        prefs1.k.a(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", valueOf.longValue());
        // _aib is added only when the r2_2.Z check passes and the session comes from a resume.
        if (((z3_2) ((s5_2) target).a).g.w(null, r2_2.Z) && resumed) {
            bundle.putLong("_aib", 1L);
        }
        v4_2 frontend1 = ((z3_2) ((s5_2) target).a).p;
        z3_2.j(frontend1);
        frontend1.v(timestamp, bundle, "auto", "_s");
        ((f7_2) e7_2.b.a.a()).getClass();
        if (((z3_2) ((s5_2) target).a).g.w(null, r2_2.c0)) {
            m3_2 prefs2 = ((z3_2) ((s5_2) target).a).h;
            z3_2.i(prefs2);
            String str = prefs2.s.g();
            // _ssr is logged only when s holds a non-empty string.
            if (!TextUtils.isEmpty(str)) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("_ffr", str);
                v4_2 frontend2 = ((z3_2) ((s5_2) target).a).p;
                z3_2.j(frontend2);
                frontend2.v(timestamp, bundle1, "auto", "_ssr");
            }
        }
    }

    public final void o(boolean resumed, long timestamp) {
        s5_2 tracker = (s5_2) target;
        tracker.n();
        tracker.r();
        m3_2 prefs = ((z3_2) tracker.a).h;
        z3_2.i(prefs);
        if (prefs.v(timestamp)) {
            m3_2 prefs1 = ((z3_2) ((s5_2) target).a).h;
            z3_2.i(prefs1);
            prefs1.k.a(true);
            i8_2.b();
            if (((z3_2) ((s5_2) target).a).g.w(null, r2_2.p0)) {
                ((z3_2) ((s5_2) target).a).p().u();
            }
        }
        m3_2 prefs2 = ((z3_2) ((s5_2) target).a).h;
        z3_2.i(prefs2);
        // n takes the timestamp on every call. p runs only while k is set, whether by the v check
        // above or left over from an earlier call.
        prefs2.n.b(timestamp);
        m3_2 prefs3 = ((z3_2) ((s5_2) target).a).h;
        z3_2.i(prefs3);
        if (prefs3.k.b()) {
            p(resumed, timestamp);
        }
    }

}
