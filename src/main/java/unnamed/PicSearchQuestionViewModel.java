package unnamed;

import com.vallenix.android.module.ti.model.Question;
import com.vallenix.android.module.ti.net.Api;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Questions of a course that match a picture; the search's "keyword" is the picture's path. All
 * matches come in one page.
 */
public class PicSearchQuestionViewModel extends SearchQuestionViewModel {

    @Override
    protected ListViewHelper.Page<Question, Integer> loadPage(Integer start) throws Exception {
        File image = new File(keyword);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", image.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), image));
        Api.Page<Question> page = Api.getInstance().searchPicture(tiCourse, part).blockingFirst();
        return new ListViewHelper.Page<>(page.list, null);
    }
}
