/*
 * Keeps the list of course sets, read at first use from a JSON string in PrefStore, falling back
 * to AppConfig's preset list when nothing is stored. setCourseSets replaces the list and writes it
 * back as JSON. The current set is chosen by an id kept in PrefStore, where -1 means none
 * selected. getCurrentCourseSet resolves that id against the list only when AppConfig enables
 * multiple course sets; otherwise AppConfig's single set is returned.
 */
package com.vallenix.android.uni.logic;

import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.AppConfig;
import com.vallenix.android.uni.data.course.CourseSet;
import com.vallenix.android.uni.datasource.PrefStore;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CourseSetManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    private static volatile CourseSetManager instance;
    /**
     * Shared placeholder so courseSetList is not null after construction or after
     * setCourseSets(null).
     */
    private static List<CourseSet> EMPTY_COURSE_SET = new ArrayList<CourseSet>();

    private List<CourseSet> courseSetList = EMPTY_COURSE_SET;

    private CourseSetManager() {
        courseSetList = new ArrayList<CourseSet>();

        // 从PrefStore中读取
        courseSetList = readCourseSetList();
        // 如果集合为空，从AppConfig中取预置的courseset
        if (courseSetList == null || courseSetList.size() == 0) {
            // The preset list is not written back to PrefStore; only setCourseSets persists a
            // list.
            courseSetList = AppConfig.getInstance().getCourseSetList();
            if (courseSetList == null) {
                courseSetList = EMPTY_COURSE_SET;
            }
        }
    }

    public static CourseSetManager getInstance() {
        if (instance == null) {
            synchronized (CourseSetManager.class) {
                if (instance == null) {
                    instance = new CourseSetManager();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("RedundantIfStatement")
    public boolean isMultiCourse() {
        // A non-empty id list takes priority, and the set's own flag is used only when ids are
        // absent or empty; for example, ids [3] gives false even if the flag is true.
        CourseSet courseSet = getCurrentCourseSet();
        if (courseSet == null) {
            return false;
        }

        // 如果courseSet维护了自己的课程id，那么根据课程id的个数来判断是否是多
        // 科目
        if (courseSet.getCourseIds() != null && courseSet.getCourseIds().size() > 0) {
            if (courseSet.getCourseIds().size() > 1) {
                return true;
            }
            return false;
        }

        if (courseSet.isMultiCourse()) {
            return true;
        }

        return false;
    }

    // ---------------------------set/get---------------------------

    public void setCourseSets(List<CourseSet> courseSetList) {
        // Null clears the list in memory only; the stored JSON stays, so the next construction
        // reads the old list back.
        if (courseSetList == null) {
            this.courseSetList = EMPTY_COURSE_SET;
        } else {
            this.courseSetList = courseSetList;
            // 保存到PrefStore中
            writeCourseSetList(courseSetList);
        }
    }

    private ArrayList<CourseSet> readCourseSetList() {
        String courseSetStr = PrefStore.getInstance().getCourseSetList();
        return decodeCourseSetList(courseSetStr);
    }

    private void writeCourseSetList(List<CourseSet> courseSetList) {
        PrefStore.getInstance().setCourseSetList(encodeCourseSetList(courseSetList));
    }

    public List<CourseSet> getCourseSetList() {
        return courseSetList;
    }

    /**
     * Linear scan where the first match wins; returns null if the id is absent.
     */
    public CourseSet getCourseSet(int courseSetId) {
        for (CourseSet cour : courseSetList) {
            if (courseSetId == cour.getId()) {
                return cour;
            }
        }
        return null;
    }

    public String getCurrCourseSetPrefix() {
        // Default prefix used when no current set resolves.
        String courseSetPrefix = "sikao";
        CourseSet courseSet = getCurrentCourseSet();
        if (courseSet != null) {
            courseSetPrefix = courseSet.getPrefix();
        }
        return courseSetPrefix;
    }

    public CourseSet getCurrentCourseSet(boolean getDefault) {
        CourseSet courseSet = getCurrentCourseSet();
        // Falls back to the first entry only when no current set was found and the list is
        // non-empty.
        if (courseSet == null && getDefault && !emptyCourseSetList()) {
            courseSet = courseSetList.get(0);
        }
        return courseSet;
    }

    public CourseSet getCurrentCourseSet() {
        // Single-set builds ignore both the stored id and the list.
        if (!AppConfig.getInstance().isMultiCourseSet()) {
            return AppConfig.getInstance().getCourseSet();
        }

        int currId = getCurrentCourseSetId();
        // An id that is not in the list also ends with null.
        if (-1 == currId) {
            return null;
        } else {
            for (CourseSet cour : courseSetList) {
                if (currId == cour.getId()) {
                    return cour;
                }
            }
        }
        return null;
    }

    private boolean emptyCourseSetList() {
        return courseSetList == null || courseSetList.size() == 0;
    }

    /**
     * Stores the id without checking that it exists in the list.
     */
    public void setCurrentCourseSetId(int id) {
        PrefStore.getInstance().setCurrentCourseSetId(id);
    }

    public int getCurrentCourseSetId() {
        return PrefStore.getInstance().getCurrentCourseSetId();
    }

    /**
     * 根据prefstore里的courseSetid是否为-1来判断是否选择了课程
     */
    public boolean isCourseSetSelected() {
        return PrefStore.getInstance().getCurrentCourseSetId() != -1;
    }

    // -----------------------------toJson and fromJson--------------------------------------------------------

    private static String encodeCourseSetList(List<CourseSet> courseSetList) {
        // Null encodes as an empty JSON array, so the stored value still parses.
        if (courseSetList == null) {
            return "[]";
        }

        return JsonMapper.getSerializer().toJson(courseSetList);
    }

    private static ArrayList<CourseSet> decodeCourseSetList(String json) {
        // A null or empty string gives an empty list, which the constructor treats as no data and
        // replaces with AppConfig's presets.
        if (StringUtils.isEmpty(json)) {
            return new ArrayList<CourseSet>();
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CourseSet items rather than generic maps.
        return JsonMapper.getDeserializer().fromJson(json, new TypeToken<ArrayList<CourseSet>>() {
        }.getType());
    }
}
