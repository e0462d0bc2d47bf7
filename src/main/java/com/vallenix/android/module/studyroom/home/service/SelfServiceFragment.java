/*
 * Shows the user's current study-room booking (place, seat, time, a countdown and a power switch)
 * and drives a scan, locate, verify and confirm flow for the entrance. Tapping the scan button
 * sets scanRequested and opens the scanner with request code 100001. onActivityResult stores the
 * scanned text and calls requestLocation, which asks for permission, reuses a cached fix or waits
 * for a GPS fix in onLocationChanged. verifyEntrance then sends a checking entrance-guard call,
 * and on success a confirmation dialog calls openDoor. The fields consumableOrder, location,
 * scanResult and scanRequested carry state between these callbacks. onResume reloads the order and
 * onPause stops the countdown.
 */
package com.vallenix.android.module.studyroom.home.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SpanUtils;
import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.app.ui.dialog.VerticalAlertDialog;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.databinding.StudyroomHomeSelfServiceFragmentBinding;
import com.vallenix.android.module.studyroom.home.site.StudyRoomSiteFragment;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.observer.BaseApiObserver;
import com.vallenix.android.retrofit.observer.BaseRspObserver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHolder;
import unnamed.BackgroundSchedulers;
import unnamed.BookingTimeFormatter;
import unnamed.LoginRouter;
import unnamed.MainThreadSchedulers;
import unnamed.ObjectChecks;
import unnamed.OpenDoorConfirmDialog;
import unnamed.PermissionRequester;
import unnamed.Route;
import unnamed.Router;
import unnamed.StudyRoomApis;
import unnamed.TimeChecks;
import unnamed.Toasts;
import unnamed.UserAccounts;

/**
 * Registers itself as the GPS listener in requestLocation and as the power switch's listener in
 * setPowerSwitchChecked.
 */
public class SelfServiceFragment extends FbFragment implements LocationListener, CompoundButton.OnCheckedChangeListener {
    public StudyroomHomeSelfServiceFragmentBinding binding;
    public PermissionRequester permissionRequest;
    /**
     * Set only by showOrder, and set there even when null; it is null until the first load
     * returns.
     */
    public ConsumableOrder consumableOrder;
    /**
     * Holds the latest fix from either the cached lookup or onLocationChanged, and may be null.
     */
    public Location location;
    public String scanResult;
    /**
     * Set on a scan-button tap and cleared in verifyEntrance before its request, so a later fix
     * does not repeat the check.
     */
    public boolean scanRequested;
    /**
     * Refers to at most one running countdown, because startCountdown and onPause dispose it.
     */
    public Disposable countdownDisposable;

    // The door can be opened from 30 minutes before the booking starts until it ends.
    public final boolean isInBookingWindow() {
        // With no order loaded there is no window, which also keeps the scan button grey in
        // showOrder.
        if (consumableOrder == null || consumableOrder.getOrder() == null) {
            return false;
        }
        // When the pre-order occupy state is 1, the window stays closed whatever the time.
        if (consumableOrder.getOrder().getPreOrderOccupyState() == 1) {
            return false;
        }
        long now = System.currentTimeMillis();
        long thirtyMinutesMs = 30 * 60 * 1000L;
        // Both bounds are strict. For a booking from 10:00 to 12:00 this is true after 9:30:00 and
        // before 12:00:00, and false exactly at either instant.
        return now > consumableOrder.getBookingStartTimeMs() - thirtyMinutesMs
                && now < consumableOrder.getBookingEndTimeMs();
    }

    // Changes the switch state without notifying this listener.
    public final void setPowerSwitchChecked(boolean checked) {
        // Without the detach, a programmatic change would run onCheckedChanged and send a
        // power-supply request, including when a failed request is being reverted.
        binding.powerSwitch.setOnCheckedChangeListener(null);
        binding.powerSwitch.setChecked(checked);
        binding.powerSwitch.setOnCheckedChangeListener(this);
    }

    public final void verifyEntrance(Location location, ConsumableOrder order, String scanResult) {
        // Nothing is sent without a fix; requestLocation calls back here once it has one, but only
        // while scanRequested is still true.
        if (location == null) {
            requestLocation();
            return;
        }
        if (order == null) {
            Toasts.showShort("没有三十分钟内的预约");
            return;
        }
        // The fourth argument is true here and false in openDoor; the call made here only decides
        // whether the confirmation dialog appears.
        EntranceGuard entranceGuard = new EntranceGuard(
                order.getId(),
                order.getConsumeType(),
                scanResult,
                true,
                location.getLatitude(), location.getLongitude());
        scanRequested = false;
        StudyRoomApis.get().entranceGuard(entranceGuard).subscribe(new BaseApiObserver<BaseRsp<Boolean>>() {
            @Override
            public void onResult(BaseRsp<Boolean> rsp) {
                if (rsp.isSuccess()) {
                    // The dialog's positive button leads to openDoor, which sends the second
                    // entrance-guard call.
                    showConfirmOpenDialog();
                } else {
                    Toasts.showShort("距离过远，操作失败");
                }
            }
        });
    }

    /**
     * Takes one of three paths: it asks for permission, uses a cached fix at once, or registers
     * for GPS updates and continues in onLocationChanged.
     */
    public final void requestLocation() {
        LocationManager locationManager = (LocationManager) AppHolder.getApp().getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(AppHolder.getApp(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Both outcomes call this method again, and the permission is checked afresh on that
            // call.
            requestLocationPermission(granted -> {
                if (granted) {
                    // With the permission granted, this call takes the branch that reads or
                    // requests a fix.
                    requestLocation();
                } else {
                    requestLocation();
                }
            });
        } else {
            // Reuses the site fragment's helper to pick a known last location without waiting for
            // GPS.
            location = StudyRoomSiteFragment.findBestLastLocation(locationManager);
            if (location == null) {
                // Zero minimum time and distance ask for the first available fix;
                // onLocationChanged unregisters after receiving it.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            } else if (scanRequested) {
                verifyEntrance(location, consumableOrder, scanResult);
            }
        }
    }

    public void startScan() {
        FbActivity activity = getFbActivity();
        // Guests are sent to login and no scan starts, so scanRequested stays set until a later
        // verifyEntrance.
        if (UserAccounts.getInstance().isGuest()) {
            LoginRouter.toLogin(activity);
            return;
        }
        Route.Builder builder = new Route.Builder();
        builder.path("/scan");
        builder.extra("showScanHelpEntry", true);
        builder.extra("returnScanResult", true);
        // This code is matched in onActivityResult to pick out the scan result.
        builder.requestCode(100001);
        Route request = builder.build();
        Router.getInstance().open(this, request);
    }

    public final void bindClickListeners() {
        try {
            // Attaches analytics names to the two controls; a JSON failure is only printed and
            // does not stop the click binding below.
            JSONObject doorProperties = new JSONObject();
            doorProperties.put("$element_content", "studyroom.selfservice.door");
            SensorsDataAPI.sharedInstance().setViewProperties(binding.scanButton, doorProperties);
            JSONObject elecProperties = new JSONObject();
            elecProperties.put("$element_content", "studyroom.selfservice.elec");
            SensorsDataAPI.sharedInstance().setViewProperties(binding.powerSwitch, elecProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the scan button is bound here; the power switch gets its listener the first time
        // setPowerSwitchChecked runs from showOrder.
        binding.scanButton.setOnClickListener(v -> {
            scanRequested = true;
            startScan();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Also runs on every resume, after a successful door opening and when a countdown ends.
     */
    public final void loadConsumableOrder() {
        StudyRoomApis.get().getConsumableOrder().subscribe(new BaseRspObserver<ConsumableOrder>() {
            @Override
            public void onError(int code, Throwable e) {
                super.onError(code, e);
                // On failure, the error text replaces the order card through showMessage.
                showMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ConsumableOrder consumableOrder) {
                showOrder(consumableOrder);
            }
        });
    }

    /**
     * Assumes consumableOrder and location are non-null; it is reached only through the dialog
     * that verifyEntrance opens after checking both.
     */
    public final void openDoor() {
        EntranceGuard entranceGuard = new EntranceGuard(
                consumableOrder.getId(),
                consumableOrder.getConsumeType(),
                scanResult,
                false,
                location.getLatitude(), location.getLongitude());
        StudyRoomApis.get().entranceGuard(entranceGuard).subscribe(new BaseApiObserver<BaseRsp<Boolean>>() {
            @Override
            public void onResult(BaseRsp<Boolean> rsp) {
                if (rsp.isSuccess()) {
                    VerticalAlertDialog.Builder builder = new VerticalAlertDialog.Builder(requireContext());
                    builder.setDialogManager(SelfServiceFragment.this.getDialogManager());
                    builder.setContentLayout(R.layout.studyroom_alert_dialog);
                    builder.setTitle("已经开始消费计时");
                    builder.setPositiveButton("我知道了");
                    builder.setNegativeButton(null);
                    builder.create().show();
                    // Reloads so the card, switch and countdown reflect the order after the door
                    // opens.
                    loadConsumableOrder();
                } else {
                    VerticalAlertDialog.Builder builder = new VerticalAlertDialog.Builder(requireContext());
                    builder.setDialogManager(SelfServiceFragment.this.getDialogManager());
                    builder.setContentLayout(R.layout.studyroom_alert_dialog);
                    builder.setTitle("开门失败，请联系管理员");
                    builder.setNegativeButton("关闭");
                    builder.setPositiveButton(null);
                    builder.setNegativeButtonColor(0xffff6d25);
                    builder.create().show();
                }
            }
        });
    }

    // Splits the remaining seconds into the HH:MM:SS digit views.
    public final void updateCountdownDigits(long secondsLeft) {
        // The digits alternate base 10 and 6 divisions. For example, 3725 gives units 5, then 372
        // gives 2, 62 gives 2, 6 gives 0, 1 gives 1 and 0 gives 0, which displays 01:02:05.
        binding.secondUnits.setText(String.valueOf(secondsLeft % 10));
        secondsLeft /= 10;
        binding.secondTens.setText(String.valueOf(secondsLeft % 6));
        secondsLeft /= 6;
        binding.minuteUnits.setText(String.valueOf(secondsLeft % 10));
        secondsLeft /= 10;
        binding.minuteTens.setText(String.valueOf(secondsLeft % 6));
        secondsLeft /= 6;
        binding.hourUnits.setText(String.valueOf(secondsLeft % 10));
        secondsLeft /= 10;
        // The hour tens view takes whatever remains, so 100 hours or more shows more than one
        // digit there.
        binding.hourTens.setText(String.valueOf(secondsLeft));
    }

    public final void showOrder(ConsumableOrder consumableOrder) {
        // Stored before the null check so isInBookingWindow and the switch handler see the latest
        // result, including "no order".
        this.consumableOrder = consumableOrder;
        binding.loadingView.setVisibility(View.GONE);
        if (consumableOrder == null || ObjectChecks.isEmpty(consumableOrder.getOrder())) {
            showMessage("暂无预约自习室");
            return;
        }
        Order order = consumableOrder.getOrder();
        binding.orderContainer.setVisibility(View.VISIBLE);
        binding.emptyHint.setVisibility(View.GONE);
        binding.placeName.setText(order.getPlaceName());
        // Type 10 shows the room name alone; any other type appends the seat number.
        if (order.getRelatedEntityType() == 10) {
            binding.roomSeat.setText(order.getRoomName());
        } else {
            binding.roomSeat.setText(String.format("%s · 座号 %s",
                    order.getRoomName(), order.getSeatNum()));
        }
        // Bookings starting today get a prefix in orange ahead of the time range.
        if (TimeChecks.isToday(consumableOrder.getBookingStartTimeMs())) {
            SpanUtils tsBuilder = new SpanUtils();
            tsBuilder.append("今天 ");
            tsBuilder.setForegroundColor(0xfffe5500);
            tsBuilder.append(BookingTimeFormatter.formatRange(consumableOrder.getBookingStartTimeMs(), consumableOrder.getBookingEndTimeMs()));
            binding.bookingTime.setText(tsBuilder.create());
        } else {
            binding.bookingTime.setText(BookingTimeFormatter.formatRange(consumableOrder.getBookingStartTimeMs(), consumableOrder.getBookingEndTimeMs()));
        }
        // Clickability and colours of the scan button follow the 30-minute window, so taps outside
        // it do nothing.
        if (isInBookingWindow()) {
            binding.scanButton.setClickable(true);
            binding.scanButton.setBackgroundResource(R.drawable.studyroom_rounded10_blue_btn);
            binding.scanIcon.setImageResource(R.drawable.studyroom_scan_white_icon);
            binding.scanLabel.setTextColor(0xffffffff);
        } else {
            binding.scanButton.setClickable(false);
            binding.scanButton.setBackgroundResource(R.drawable.studyroom_rounded10_gray_btn);
            binding.scanIcon.setImageResource(R.drawable.studyroom_scan_gray_icon);
            binding.scanLabel.setTextColor(0xffc0c5d3);
        }
        // Reflects the server's power state without sending a request.
        setPowerSwitchChecked(order.getPowerSwitch());
        startCountdownIfNeeded();
    }

    /**
     * Picks a branch from the booking start. With a 10:00 start and the time 9:00, it counts 30
     * minutes down to 9:30. At 9:45 with occupy state 1, it counts the order's wait time.
     * Otherwise it hides the countdown.
     */
    public final void startCountdownIfNeeded() {
        long now = System.currentTimeMillis();
        if (consumableOrder != null && consumableOrder.getOrder() != null) {
            long thirtyMinutesMs = 30 * 60 * 1000L;
            if (now < consumableOrder.getBookingStartTimeMs() - thirtyMinutesMs) {
                binding.countdownContainer.setVisibility(View.VISIBLE);
                binding.countdownHint.setText("最多可提前30分钟自习，请耐心等待");
                startCountdown(consumableOrder.getBookingStartTimeMs() - thirtyMinutesMs - now);
            } else if (now < consumableOrder.getBookingStartTimeMs()
                    && consumableOrder.getOrder().getPreOrderOccupyState() == 1) {
                binding.countdownContainer.setVisibility(View.VISIBLE);
                binding.countdownHint.setText("座位暂未释放，请耐心等待");
                startCountdown(consumableOrder.getOrder().getPreOrderWaitTimeMs());
            } else if (now < consumableOrder.getBookingStartTimeMs()) {
                binding.countdownContainer.setVisibility(View.GONE);
            } else {
                binding.countdownContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no activity it returns without calling onNext, so the location flow stops there.
     */
    public final void requestLocationPermission(final Consumer<Boolean> onNext) {
        if (getFbActivity() == null) {
            return;
        }
        // A new requester is made for each prompt, and its result goes to the given consumer.
        permissionRequest = new PermissionRequester(this);
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        dialogBuilder.setDialogManager(getFbActivity().getDialogManager());
        dialogBuilder.setMessage("根据您的位置获取距离最近的自习室");
        dialogBuilder.setPositiveButton("开启");
        dialogBuilder.setNegativeButton("退出");
        // Not cancelable, so the user must pick one of the two buttons.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setListener(new AlertDialog.Listener() {
            @Override
            public void onNegative() {
                // Declining only shows a toast; onNext is never called, so the pending scan or
                // switch action goes no further.
                Toast.makeText(requireContext(), "您需要开启位置权限才能获取最近的自习室",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPositive() {
                // The system permission request starts only after the positive button.
                permissionRequest.request(permissions).subscribe(onNext);
            }
        });
        dialogBuilder.create().show();
    }

    // Ticks once per second and reloads the order when the countdown completes.
    public final void startCountdown(long countDownTimeMs) {
        // Integer division drops the remainder, so 1500 ms becomes a single tick.
        long countDownSeconds = countDownTimeMs / 1000;
        // Disposing any earlier timer keeps a reload from stacking a second countdown.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // intervalRange emits 0 to n-1 at once and then once per second, so the display counts
        // from n down to 1. Completion triggers a reload, which in turn may start the next
        // countdown.
        countdownDisposable = Observable.intervalRange(0, countDownSeconds, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(aLong -> updateCountdownDigits(countDownSeconds - aLong), ignore -> {
                }, this::loadConsumableOrder);
    }

    /**
     * Falls back to the empty state and also clears the loading view, so errors and missing orders
     * end the spinner.
     */
    public final void showMessage(String message) {
        binding.orderContainer.setVisibility(View.GONE);
        binding.countdownContainer.setVisibility(View.GONE);
        binding.emptyHint.setText(message);
        binding.emptyHint.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
    }

    public final void showConfirmOpenDialog() {
        // Only the positive button is handled; it sends the second entrance-guard call through
        // openDoor.
        new OpenDoorConfirmDialog(requireContext(), getDialogManager(), new AlertDialog.Listener() {
            @Override
            public void onPositive() {
                openDoor();
            }
        }).show();
    }

    @Override
    public String getPageName() {
        return "studyroom.selfservice";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go to the superclass.
        if (requestCode == 100001) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                Toasts.showShort("扫码失败");
            } else {
                // A missing or empty extra under this key is treated the same as a failed scan.
                scanResult = data.getStringExtra("scan.result");
                if (ObjectChecks.isNotEmpty(scanResult)) {
                    // Continues through the location lookup, which reaches verifyEntrance because
                    // scanRequested was set at the tap.
                    requestLocation();
                } else {
                    Toasts.showShort("扫码失败");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A fix may arrive only later in onLocationChanged, and that callback does not resend this
        // power request.
        if (location == null) {
            requestLocation();
        }
        if (consumableOrder == null || location == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }
        // Power changes are allowed only when the order status is 5; otherwise the switch is put
        // back without a request.
        if (consumableOrder.getOrderStatus() != 5) {
            setPowerSwitchChecked(!isChecked);
            Toasts.showShort("未进入自习室");
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }
        PowerSupplier supplier = new PowerSupplier(
                consumableOrder.getId(),
                location.getLatitude(),
                location.getLongitude(),
                isChecked);
        StudyRoomApis.get().powerSupply(supplier).subscribe(new BaseApiObserver<BaseRsp<Boolean>>() {
            @Override
            public void onResult(BaseRsp<Boolean> rsp) {
                // On failure, the server message is shown and the switch is reverted silently.
                if (!rsp.isSuccess()) {
                    Toasts.showShort(rsp.getMessage());
                    setPowerSwitchChecked(!isChecked);
                }
            }
        });
        // The analytics click is recorded on every exit path of this handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void onDestroy() {
        // The application context is used so the updates are removed even when not added.
        ((LocationManager) AppHolder.getApp().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        // Removes the GPS listener before the fragment is torn down, whether or not it was
        // registered.
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored even when null, so later calls to requestLocation try again.
        this.location = location;
        if (location == null) {
            Toasts.showLong("位置获取失败，请检查位置权限");
        }
        // A detached fragment has no activity, and the requireActivity call below would throw.
        if (!isAdded()) {
            return;
        }
        ((LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        // Only a pending scan continues; switch-triggered lookups just keep the fix.
        if (scanRequested) {
            verifyEntrance(this.location, consumableOrder, scanResult);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onPause() {
        // Stops the ticking while paused; onResume reloads the order, and showOrder restarts the
        // countdown if needed.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches fresh order state, which also restarts the countdown.
        loadConsumableOrder();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after createContentView has assigned binding, which every view method here depends
        // on.
        bindClickListeners();
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {
        // binding stays null until this runs, so no method that touches views may be called before
        // it.
        binding = StudyroomHomeSelfServiceFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }
}
