/*
 * Gives each user id a name, looking in memory first, then in the device database, and otherwise
 * returning "" while queuing the id. The first id queued posts a 300 ms timer on the main looper.
 * When it fires, fetch moves every pending id into fetching and asks the server for all of them in
 * one call. Returned names go into memory and the database, and every registered observer is told.
 * Nothing here locks the maps and sets, and the timer runs on the main thread.
 */
package com.vallenix.truman.logic;

import android.os.Handler;
import android.os.Looper;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonArrayApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.TrumanUrl;
import com.vallenix.truman.data.UserInfo;
import com.vallenix.truman.datasource.DbHelper;
import com.vallenix.truman.table.UserNameBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Names of the users seen in lesson rooms and comments. A name not known yet reads as "" and is
 * asked from the server, together with the others asked in the same moment; the observers hear
 * when names come in. Names are kept on the device.
 */
public class UserInfoLogic {

    /**
     * Milliseconds to gather more ids before one request goes out.
     */
    private static final long FETCH_DELAY = 300;

    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static UserInfoLogic instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Names known in memory; only non-empty nicknames are put here.
     */
    private final Map<Integer, String> names = new HashMap<Integer, String>();
    /**
     * Ids waiting for the next fetch, in the order they were asked.
     */
    private final Set<Integer> pending = new LinkedHashSet<Integer>();
    /**
     * Ids whose request is under way; they are not queued again until that request finishes.
     */
    private final Set<Integer> fetching = new LinkedHashSet<Integer>();
    private final List<IUserInfoObserver> observers = new ArrayList<IUserInfoObserver>();

    public static synchronized UserInfoLogic getInstance() {
        if (instance == null) {
            instance = new UserInfoLogic();
        }
        return instance;
    }

    public void registerObserver(IUserInfoObserver observer) {
        // Registering the same observer twice keeps one entry, so it hears each update once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deRegisterObserver(IUserInfoObserver observer) {
        observers.remove(observer);
    }

    public String getUserName(int uid) {
        String name = names.get(uid);
        if (name == null) {
            name = loadName(uid);
            // A database hit is cached in memory so later calls skip the query.
            if (name != null) {
                names.put(uid, name);
            }
        }
        if (name == null) {
            // The caller gets "" now and learns the real name later through the observers.
            requestName(uid);
            return "";
        }
        return name;
    }

    private String loadName(int uid) {
        // Without the database helper the name counts as unknown and will be fetched.
        if (DbHelper.getInstance() == null) {
            return null;
        }
        RuntimeExceptionDao<UserNameBean, Integer> dao = DbHelper.createDao(UserNameBean.class);
        UserNameBean bean = dao.queryForId(uid);
        return bean == null ? null : bean.getName();
    }

    private void requestName(int uid) {
        // Returns if the id is already being fetched or already pending; pending.size() > 1 means
        // an earlier id posted the timer, so only the first id queued in a round posts one.
        // Example: asking 5, 7, 5 within 300 ms posts one timer and fetches [5, 7].
        if (fetching.contains(uid) || !pending.add(uid) || pending.size() > 1) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }, FETCH_DELAY);
    }

    private void fetch() {
        // Copied because pending is cleared next and may fill again while this request runs.
        final List<Integer> ids = new ArrayList<Integer>(pending);
        pending.clear();
        fetching.addAll(ids);
        new UserInfoListApi(ids) {
            @Override
            protected void onSuccess(List<UserInfo> users) {
                super.onSuccess(users);
                onUsersLoaded(users);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // The ids are released here, so those still without a name can be queued again by
                // a later getUserName.
                fetching.removeAll(ids);
            }
        }.call(null);
    }

    private void onUsersLoaded(List<UserInfo> users) {
        RuntimeExceptionDao<UserNameBean, Integer> dao =
                DbHelper.getInstance() == null ? null : DbHelper.<UserNameBean, Integer>createDao(UserNameBean.class);
        for (UserInfo user : users) {
            // Empty nicknames are skipped, so those ids stay unknown and may be asked for again,
            // while observers still get the whole list.
            if (StringUtils.isEmpty(user.getNickname())) {
                continue;
            }
            names.put(user.getId(), user.getNickname());
            if (dao != null) {
                dao.createOrUpdate(new UserNameBean(user.getId(), user.getNickname()));
            }
        }
        // Loops over a copy so an observer can register or deregister during its callback without
        // breaking the loop.
        for (IUserInfoObserver observer : new ArrayList<IUserInfoObserver>(observers)) {
            observer.onUserInfoUpdated(users);
        }
    }

    /**
     * The users of the given ids.
     */
    private static class UserInfoListApi extends AbsGetJsonArrayApi<BaseForm, UserInfo> {

        UserInfoListApi(List<Integer> ids) {
            super(TrumanUrl.userInfoListUrl(), form(ids));
        }

        private static BaseForm form(List<Integer> ids) {
            // Joins the ids with commas: [5, 7] gives "5,7".
            StringBuilder text = new StringBuilder();
            for (Integer id : ids) {
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(id);
            }
            BaseForm form = new BaseForm();
            form.addParam("ids", text.toString());
            return form;
        }

        @Override
        protected UserInfo decodeJson(JSONObject jsonObject) throws DecodeResponseException {
            return JsonMapper.parseJsonObject(jsonObject, UserInfo.class);
        }
    }
}
