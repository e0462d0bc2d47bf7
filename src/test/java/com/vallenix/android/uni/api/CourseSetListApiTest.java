/*
 * Checks that fetching the course-set catalogue refreshes the shared CourseSetManager, keeps the
 * chosen set, and saves the list in PrefStore. It also checks that a catalogue the backend does
 * not hold leaves the manager with no sets. The call is asynchronous with a null argument, so
 * results are read from the singletons once a wait sees them change.
 */
package com.vallenix.android.uni.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.AppConfig;
import com.vallenix.android.uni.datasource.PrefStore;
import com.vallenix.android.uni.logic.CourseSetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseSetListApiTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void catalogueIsKeptAndCurrentSetStays() throws Exception {
        server.backend().put("/android/course_sets",
                "[{\"id\":3,\"name\":\"思考\",\"prefix\":\"sikao\"},{\"id\":100,\"name\":\"事业单位\",\"prefix\":\"sydw\"}]");
        CourseSetManager manager = CourseSetManager.getInstance();
        // Set before the call so the test can show that the refresh leaves the selection alone. Id
        // 100 is also in the served list, so getCourseSet(100) resolves.
        manager.setCurrentCourseSetId(100);

        new CourseSetListApi().call(null);
        // the list is kept in the preferences right after the manager takes it, off the main thread
        BackendRule.await(() -> PrefStore.getInstance().getCourseSetList() != null);

        assertEquals("sydw", manager.getCourseSet(100).getPrefix());
        assertEquals(100, manager.getCurrentCourseSetId());
        assertEquals(2, manager.getCourseSetList().size());
        // The stored preference value is a string holding the served list, so searching it for the
        // prefix sydw shows the new catalogue was written.
        assertTrue(PrefStore.getInstance().getCourseSetList().contains("sydw"));
    }

    @Test
    public void notFoundMeansNoCourseSets() {
        CourseSetManager manager = CourseSetManager.getInstance();
        // Loads the bundled list from AppConfig first, so the await below waits for the call
        // itself to clear it.
        manager.setCourseSets(AppConfig.getInstance().getCourseSetList());

        // Nothing is seeded for the catalogue path here; as the test name says, that counts as not
        // found and leaves the manager's list empty.
        new CourseSetListApi().call(null);
        BackendRule.await(() -> manager.getCourseSetList().isEmpty());
    }
}
