/*
 * Shows one study-room site, with its picture pager, opening hours, address, contact, collapsible
 * details and a booking form for choosing a time window. On view creation it asks the server for
 * the user's default site. If that fails, it falls back to the device location and loads the
 * nearest site. A site picked from the site list, returned through onActivityResult, replaces the
 * shown one. Each successful load ends in showSiteDetail, which stores the place id, hours,
 * bookable days and contact data in fields that the click handlers, the time picker and the
 * booking check read later. Booking first asks the server for conflicts and opens the booking page
 * only when none come back.
 */
package com.vallenix.android.module.studyroom.home.site;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.home.data.SiteDetail;
import com.vallenix.android.module.studyroom.home.data.UserStrategy;
import com.vallenix.android.module.studyroom.home.data.WayImage;
import com.vallenix.android.module.studyroom.home.site.conflict.ConflictSite;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiRspContentException;
import com.vallenix.android.retrofit.observer.ApiObserverNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.vallenix.android.module.studyroom.api.StudyRoomApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import unnamed.AppContextHolder;
import unnamed.BookingTimePickerDialog;
import unnamed.CheckUtils;
import unnamed.ConflictSiteDialog;
import unnamed.LoadingStateHelper;
import unnamed.PageViewHelper;
import unnamed.PermissionRequester;
import unnamed.PhoneUtils;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ServiceInfraAdapter;
import unnamed.SiteViewModel;
import unnamed.StudyTimeUtils;
import unnamed.ToastUtils;
import unnamed.TrackSource;
import unnamed.ViewModelHelper;

public class StudyRoomSiteFragment extends FbFragment implements LocationListener {

    private static final String FROM = "studyroom.index";
    /**
     * Passed when the site list is opened for a result; onActivityResult acts on any OK result
     * that carries a placeId, without checking the request code.
     */
    private static final int REQUESTCODE_SITESELECTION = 0x01;

    @BindView
    public Group groupMoreView;
    @BindView
    public View switchSite;
    @BindView
    public ViewPager2 imagePager;
    @BindView
    public TextView imageIndicator;
    @BindView
    public TextView viewMore;
    @BindView
    public TextView name;
    @BindView
    public TextView serviceTime;
    @BindView
    public TextView locationTv;
    @BindView
    public TextView way;
    @BindView
    public TextView phone;

    @BindView
    public TextView busStops;
    @BindView
    public TextView surrounding;
    @BindView
    public RecyclerView serviceList;
    @BindView
    public ViewGroup container;

    @BindView
    public TextView startDate;
    @BindView
    public TextView endDate;
    @BindView
    public TextView bookSeat;

    @BindView
    public View announcementWrapper;
    @BindView
    public TextView announcement;

    public SiteViewModel viewModel;
    public ImagePagerAdapter imageAdapter;

    public String contactPhone;
    /**
     * Booking window in epoch milliseconds. Zero means not chosen, and the book button rejects the
     * tap while either end is zero.
     */
    public long startTime;
    public long endTime;
    /**
     * Number of days, counted from today's start, that the picker allows. It comes from the user
     * strategy merged into the site detail.
     */
    public int bookableDays;
    /**
     * Daily opening and closing times in milliseconds. showTimePicker turns them into minutes by
     * dividing by 60000, so 28,800,000 becomes 480.
     */
    public long openTime;
    public long closeTime;

    /**
     * Chooses which end of the window the shared picker's result is written to. The start and end
     * buttons set it just before opening the picker.
     */
    public boolean selectingStart;

    public Location location;
    /**
     * Set only when the default-site request fails. In that case a location fix loads the nearest
     * site; otherwise locate only records the location for the switch-site button.
     */
    public boolean locating;

    /**
     * Site currently shown; the conflict check and the booking URL use it.
     */
    public long placeId;
    public List<WayImage> wayImages;

    /**
     * A new requester is made for each permission dialog, and its request starts from the dialog's
     * positive button.
     */
    public PermissionRequester permissionHelper;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.studyroom_site_fragment, container, false);
    }

    @Override
    public String getPageId() {
        return FROM;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewModel = ViewModelHelper.of(requireActivity()).get(SiteViewModel.class);
        PageViewHelper.setup(view);
        setupViews();
        // Chains the default-site lookup into the detail fetch. A failed response, a null id or an
        // id of zero is thrown as an API error, so onFailed takes the location route instead.
        StudyRoomApi.get().getDefaultPlaceId().flatMap(rsp -> {
                    if (!rsp.isSuccess() || !CheckUtils.isNotNull(rsp.getData()) || rsp.getData().intValue() == 0) {
                        throw new ApiRspContentException(rsp.getCode(), rsp.getMessage());
                    }
                    return fetchSiteDetail(rsp.getData().intValue());
                })
                .subscribe(new ApiObserverNew<BaseRsp<SiteDetail>>() {
                    @Override
                    public void onFailed(Throwable ex) {
                        // get default site failed, use location
                        locating = true;
                        locate();
                    }

                    @Override
                    public void onSuccess(@NonNull BaseRsp<SiteDetail> rsp) {
                        LoadingStateHelper.hideLoading(StudyRoomSiteFragment.this.container);
                        showSiteDetail(rsp.getData());
                        // Still called so the switch-site button gets a location, but with
                        // locating false it does not replace the site just shown.
                        locate();
                    }
                });

        // The loading state covers the container until an observer hides it. The default-site
        // failure path leaves it up for the nearest-site load.
        LoadingStateHelper.showLoading(container);
    }

    public void setupViews() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$element_content", "studyroom.index.normalappoint");
            // Attaches an element-content property to the book button for the analytics SDK's view
            // tracking.
            SensorsDataAPI.sharedInstance().setViewProperties(bookSeat, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        imageAdapter = new ImagePagerAdapter();
        imagePager.setAdapter(imageAdapter);
        imagePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Fills the HTML indicator format with a 1-based page and the total, so page index
                // 0 of 5 pictures passes 1 and 5.
                imageIndicator.setText(Html.fromHtml(String.format(getString(R.string.study_room_image_indicator),
                        position + 1, imageAdapter.getItemCount())));
            }
        });
        viewMore.setOnClickListener((view) -> {
            // Anything not fully visible, whether gone or invisible, is expanded; visible details
            // are collapsed.
            toggleMoreView(groupMoreView.getVisibility() != View.VISIBLE);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Keeps two pages on each side of the current one laid out while swiping.
        imagePager.setOffscreenPageLimit(2);
        switchSite.setOnClickListener((v) -> {
            // The site list is opened with the current coordinates in its query. Without a
            // location, the tap only calls locate, and the user has to tap again once a fix
            // exists.
            if (location != null) {
                Router.getInstance().openForResult(this, "/studysite/list?latitude=" + location.getLatitude()
                        + "&longitude=" + location.getLongitude(), REQUESTCODE_SITESELECTION);
            } else {
                locate();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        way.setOnClickListener((v) -> {
            // The guidance pictures come from the last shown site; when there are none, a toast is
            // shown instead.
            if (CheckUtils.isEmptyCollection(wayImages)) {
                ToastUtils.show("没有配置路径指引，请联系管理员");
            } else {
                Router router = Router.getInstance();
                Context context = requireContext();
                RouteRequest.Builder builder = new RouteRequest.Builder();
                builder.uri("/studysite/way");
                builder.addParam("images", wayImages);
                router.open(context, builder.build());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        phone.setOnClickListener((v) -> {
            if (CheckUtils.isEmptyText(contactPhone)) {
                ToastUtils.showShort("没有设置电话");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            PhoneUtils.dial(requireActivity(), contactPhone);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        startDate.setOnClickListener((v) -> {
            selectingStart = true;
            showTimePicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        endDate.setOnClickListener((v) -> {
            selectingStart = false;
            showTimePicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bookSeat.setOnClickListener((v) -> {
            TrackSource.getInstance().setSource("");
            // showSiteDetail fills startTime, while endTime stays zero until the user picks it,
            // and a later start change can reset it to zero.
            if (startTime == 0) {
                ToastUtils.show("请选择开始时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (endTime == 0) {
                ToastUtils.show("请先选择结束时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            submitBooking();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public final Observable<BaseRsp<SiteDetail>> fetchSiteDetail(long placeId) {
        // Requests the detail and the user strategy together. zip emits once both arrive, with the
        // strategy's bookable days copied into the detail.
        return Observable.zip(StudyRoomApi.get().getSiteDetail(placeId), StudyRoomApi.get().getUserStrategy(placeId),
                StudyRoomSiteFragment::applyBookableDaysChecked);
    }

    public static BaseRsp<SiteDetail> applyBookableDaysChecked(BaseRsp<SiteDetail> siteRsp, BaseRsp<UserStrategy> strategyRsp) throws Exception {
        // Changes and returns the site response object itself, and both responses must carry data.
        siteRsp.getData().setBookableDays(strategyRsp.getData().getBookableDays());
        return siteRsp;
    }

    public static Location findBestLastLocation(LocationManager manager) {
        Location location = null;
        // Only enabled providers are asked. The cached fix with the smallest accuracy radius wins,
        // so 12 m beats 40 m, and null comes back when no provider has a cached fix.
        List<String> providers = manager.getProviders(true);
        for (String p : providers) {
            Location l = manager.getLastKnownLocation(p);
            if (l == null) {
                continue;
            }
            if (location == null || l.getAccuracy() < location.getAccuracy()){
                location = l;
            }
        }
        return location;
    }

    /**
     * Without fine location permission, a dialog asks first. A grant calls locate again to continue
     * with the permission. A denial calls locate again, so the dialog reappears. With permission, a cached
     * fix loads the nearest site only while locating is set.
     */
    public final void locate() {
        LocationManager locationManager = (LocationManager) AppContextHolder.get().getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(AppContextHolder.get(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission((granted) -> {
                if (granted) {
                    locate();
                } else {
                    locate();
                }
            });
        } else {
            location = findBestLastLocation(locationManager);
            if (location == null) {
                // With no cached fix, it listens for GPS with no minimum time or distance.
                // onLocationChanged handles the first update and unregisters.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            } else {
                if (locating) {
                    loadSiteByLocation(location.getLatitude(), location.getLongitude());
                }
            }
        }
    }

    //此处先根据经纬度获取门店信息，再用门店id获取可预约天数
    public final void loadSiteByLocation(double lat, double lng) {
        StudyRoomApi.get().getNearestSite(lat, lng)
                .flatMap((BaseRsp<SiteDetail> rsp) -> {
                    if (rsp.isSuccess()) {
                        // fromArray wraps the response already received so zip can pair it with
                        // the strategy request and merge the bookable days. A failed response is
                        // thrown instead and reaches onFailed.
                        return Observable.zip(Observable.fromArray(rsp),
                                StudyRoomApi.get().getUserStrategy(rsp.getData().getPlaceId()),
                                StudyRoomSiteFragment::applyBookableDaysChecked);
                    }
                    throw new ApiRspContentException(rsp.getCode(), rsp.getMessage());
                })
                .subscribe(new ApiObserverNew<BaseRsp<SiteDetail>>() {
                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        LoadingStateHelper.hideLoading(StudyRoomSiteFragment.this.container);
                        // The failure message takes the place of the loading state in the
                        // container.
                        LoadingStateHelper.showFailed(StudyRoomSiteFragment.this.container, t.getMessage());
                    }

                    @Override
                    public void onSuccess(@NonNull BaseRsp<SiteDetail> siteDetailBaseRsp) {
                        LoadingStateHelper.hideLoading(StudyRoomSiteFragment.this.container);
                        showSiteDetail(siteDetailBaseRsp.getData());
                    }
                });
    }

    public final void requestLocationPermission(Consumer<Boolean> callback) {
        // Without the hosting activity, no dialog appears and the callback never runs, so locating
        // stops here.
        if (getFbActivity() == null) {
            return;
        }
        permissionHelper = new PermissionRequester(this);
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setDialogManager(getFbActivity().getDialogManager());
        builder.setMessage("根据您的位置获取距离最近的自习室");
        builder.setPositiveButton("开启");
        builder.setNegativeButton("退出");
        builder.setCancelable(false);
        builder.setListener(new AlertDialog.Listener() {
            @Override
            public void onNegativeClick() {
                // Declining the dialog only shows a toast. The callback is not invoked, so locate
                // is not retried.
                Toast.makeText(requireContext(), "您需要开启位置权限才能获取最近的自习室", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPositiveClick() {
                // Each permission result goes to the callback, which calls locate again either
                // way.
                permissionHelper.request(permissions).forEach(callback);
            }
        });
        builder.create().show();
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        if (location == null) {
            ToastUtils.showShort("位置获取失败，请检查位置权限");
        }
        // Updates are removed after the first one, so each GPS request yields a single fix. The
        // activity's service is used only while the fragment is attached.
        if (isAdded()) {
            LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(this);
            // Only the fallback path shows loading and reloads the site. Otherwise the fix just
            // serves the switch-site button.
            if (locating) {
                LoadingStateHelper.showLoading(container);
                loadSiteByLocation(location.getLatitude(), location.getLongitude());
            }
        }
    }

    public void showSiteDetail(SiteDetail detail) {

        // Stores the place id, route pictures, bookable days and hours that the click handlers,
        // the picker and the booking read later; endTime is left as it was.
        placeId = detail.getPlaceId();
        this.wayImages = detail.getRoutePictures();

        // Shares the site id and name through the view model scoped to the activity.
        viewModel.setPlaceId(placeId);
        viewModel.setSiteName(detail.getSiteName());
        bookableDays = detail.getBookableDays();
        openTime = detail.getEveryDayOpenTime();
        closeTime = detail.getEveryDayCloseTime();

        imageAdapter.setPictures(detail.getPlacePictures());
        name.setText(detail.getPlaceName());
        serviceTime.setText("营业时间：" + StudyTimeUtils.formatOpenHours(detail.getEveryDayOpenTime(), detail.getEveryDayCloseTime()));
        locationTv.setText(detail.getAddress());
        contactPhone = detail.getContactPhone();

        busStops.setText(detail.getBuses());
        surrounding.setText(detail.getAroundSetting());
        // Details start collapsed for each site shown.
        groupMoreView.setVisibility(View.GONE);
        serviceList.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        ServiceInfraAdapter adapter = new ServiceInfraAdapter();
        adapter.setData(detail.getServiceInfras());
        serviceList.setAdapter(adapter);

        // The default start is the next available time at least one minute from now, computed by
        // StudyTimeUtils from the opening hours.
        startTime = StudyTimeUtils.nextAvailableTime(System.currentTimeMillis() + 60 * 1000, openTime, closeTime);
        startDate.setText(StudyTimeUtils.formatDateTime(startTime));
        if (CheckUtils.isEmptyText(detail.getNotice())) {
            announcementWrapper.setVisibility(View.GONE);
        } else {
            announcementWrapper.setVisibility(View.VISIBLE);
            String notice = detail.getNotice();
            // turn single line breaks into blank lines
            notice = notice.replaceAll("(?<!\n)\n(?!\n)", "\n\n");
            announcement.setText(notice);
        }
    }

    public final void showTimePicker() {
        long defaultTime = StudyTimeUtils.nextAvailableTime(System.currentTimeMillis() + 60 * 1000, openTime, closeTime);
        BookingTimePickerDialog dialog = new BookingTimePickerDialog(requireContext(), getDialogManager(), (d) -> {
            if (selectingStart) {
                startTime = d;
                // A start less than an hour before the chosen end clears the end. For example, a
                // start of 10:00 with an end of 10:30 resets endTime to zero and restores the
                // placeholder text and grey color.
                if (startTime + 60 * 60 * 1000 > endTime) {
                    endTime = 0;
                    endDate.setText("请选择");
                    endDate.setTextColor(0xFFDEE2EA);
                }
                startDate.setText(StudyTimeUtils.formatDateTime(startTime));
            } else {
                endTime = d;
                endDate.setText(StudyTimeUtils.formatDateTime(endTime));
                endDate.setTextColor(0xFF3C464F);
            }
        });

        if (!selectingStart) {
            // For the end, the earliest time offered is one hour after the start, so a start of
            // 14:00 gives 15:00.
            defaultTime = startTime + 60 * 60 * 1000;
        }
        // The upper bound is the last millisecond of the final bookable day. For example,
        // bookableDays 3 gives today's start plus 3 × 86,400,000 ms minus 1, the end of the day
        // after tomorrow; the 24L keeps the product in long arithmetic.
        dialog.setTimeRange(defaultTime, StudyTimeUtils.todayStart() + bookableDays * 24L * 60 * 60 * 1000 - 1);
        // The same daily hours, given in minutes, bound the times that can be picked.
        dialog.setMinuteRange((int) (openTime / 60 / 1000), (int) (closeTime / 60 / 1000));
        dialog.setHeader(selectingStart ? "选择开始时间" : "选择结束时间");
        dialog.show();
    }

    public final void showConflictDialog(List<ConflictSite> sites) {
        ConflictSiteDialog dialog = new ConflictSiteDialog(requireContext(), getDialogManager(), sites);
        dialog.show();
    }

    public final void submitBooking() {
        // Any conflicts returned are listed in a dialog, and the booking stops there. An empty or
        // null list opens the booking URL through the browser route.
        StudyRoomApi.get().checkConflicts(startTime, endTime, placeId)
                .subscribe(new ApiObserverNew<BaseRsp<List<ConflictSite>>>() {
                    @Override
                    public void onSuccess(@NonNull BaseRsp<List<ConflictSite>> listBaseRsp) {
                        if (CheckUtils.isNotEmptyCollection(listBaseRsp.getData())) {
                            showConflictDialog(listBaseRsp.getData());
                        } else {
                            Router router = Router.getInstance();
                            Context context = requireContext();
                            RouteRequest.Builder builder = new RouteRequest.Builder();
                            builder.uri("/browser");
                            builder.addParam("url", StudyRoomApi.buildBookingUrl(placeId, startTime, endTime, ""));
                            router.open(context, builder.build());
                        }
                    }
                });

    }

    public final void toggleMoreView(boolean display) {
        groupMoreView.setVisibility(display ? View.VISIBLE : View.GONE);
        Drawable drawable;
        if (display) {
            drawable = getResources().getDrawable(R.drawable.studyroom_blue_up_arrow);
            viewMore.setText("收起详情");

        } else {
            drawable = getResources().getDrawable(R.drawable.studyroom_blue_down_arrow);
            viewMore.setText("查看详情");
        }
        // Compound drawables are not drawn without bounds, so these are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewMore.setCompoundDrawables(null, null, drawable, null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // An OK result is expected to carry an intent. A placeId of zero, which is also the
            // default when the extra is absent, is ignored.
            long newPlaceId = data.getLongExtra("placeId", 0);
            if (newPlaceId == 0) {
                return;
            }
            // Fetching the new detail and telling the server of the switch are two independent
            // requests. The view changes only when the detail fetch succeeds, and the switch
            // response is ignored.
            fetchSiteDetail(newPlaceId)
                    .subscribe(new ApiObserverNew<BaseRsp<SiteDetail>>() {
                        @Override
                        public void onSuccess(@NonNull BaseRsp<SiteDetail> rsp) {
                            showSiteDetail(rsp.getData());
                        }
                    });

            StudyRoomApi.get().switchPlace(newPlaceId)
                    .subscribe(new ApiObserverNew<BaseRsp<String>>() {
                        @Override
                        public void onSuccess(@NonNull BaseRsp<String> stringBaseRsp) {

                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Stops any pending GPS listening. The application context is used, since the fragment
        // may already be detached.
        LocationManager locationManager = (LocationManager) AppContextHolder.get().getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

}
