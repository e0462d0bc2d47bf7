/*
 * Posts the form's parameters to a course's exercises address and decodes the JSON answer into the
 * new Exercise. A form gets its kind from a factory: genSprintForm, genHomeworkForm, or the two
 * small holder classes below. listParams then turns the fields that kind filled into request
 * parameters. A caller builds a form through one factory, may round-trip it through writeJson and
 * fromJson, and hands it with the course id to the constructor.
 */
package com.vallenix.android.uni.api.question;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.JsonException;
import com.vallenix.android.common.network.api.AbsGetJsonPostApi;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.question.Exercise;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Creates a new exercise of a course from a form (what to practise) and returns it.
 */
public class CreateExerciseApi extends AbsGetJsonPostApi<CreateExerciseApi.CreateExerciseForm, Exercise> {

    /**
     * The address is built from courseId alone; the kind of exercise created travels only in the
     * form's parameters.
     */
    public CreateExerciseApi(int courseId, CreateExerciseForm form) {
        super(QuestionUrl.exercisesUrl(courseId), form);
    }

    @Override
    protected Exercise decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Exercise.class);
    }

    @Override
    protected String apiName() {
        return CreateExerciseApi.class.getName();
    }

    /**
     * What to practise. It travels between screens as JSON (writeJson, fromJson); only the fields
     * its kind uses are sent.
     */
    public static class CreateExerciseForm implements IForm {

        /**
         * Numeric kinds sent as the "type" parameter; listParams compares type against TYPE_SPRINT
         * to decide whether to send the sprint fields.
         */
        public static final int TYPE_KEYPOINT = 1;
        public static final int TYPE_TEMPLATE = 5;
        public static final int TYPE_SPRINT = 6;
        public static final int TYPE_HOMEWORK = 11;

        /**
         * Fields left at 0 are mostly not sent: listParams skips keypointId, limit and sheetId
         * unless they are positive.
         */
        private int type;
        private int keypointId;
        private int limit;
        private int sprintType;
        private int sprintId;
        private long sheetId;

        /**
         * With this constructor every field stays 0, so listParams yields only type=0.
         */
        public CreateExerciseForm() {
        }

        /**
         * Package-private, so forms of a known kind come from the factories here and in the nested
         * holder classes. Those classes may also set the private fields because all of them share
         * one top-level class.
         */
        CreateExerciseForm(int type) {
            this.type = type;
        }

        public static CreateExerciseForm genSprintForm(int sprintType, int sprintId) {
            CreateExerciseForm form = new CreateExerciseForm(TYPE_SPRINT);
            form.sprintType = sprintType;
            form.sprintId = sprintId;
            return form;
        }

        /**
         * For example genHomeworkForm(42) gives type=11 and sheetId=42, and listParams sends
         * exactly those two parameters.
         */
        public static CreateExerciseForm genHomeworkForm(long sheetId) {
            CreateExerciseForm form = new CreateExerciseForm(TYPE_HOMEWORK);
            form.sheetId = sheetId;
            return form;
        }

        /**
         * The form written by writeJson, or null when the text is not one.
         */
        public static CreateExerciseForm fromJson(String json) {
            try {
                // A null text returns null without calling the parser; a JsonException from
                // parsing is caught and also yields null.
                return json == null ? null : JsonMapper.parseJsonObject(json, CreateExerciseForm.class);
            } catch (JsonException e) {
                return null;
            }
        }

        public String writeJson() {
            return JsonMapper.getSerializer().toJson(this);
        }

        public int getType() {
            return type;
        }

        @Override
        public List<NameValuePair> listParams() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // type is always sent, even when it is 0.
            params.add(new BasicNameValuePair("type", String.valueOf(type)));
            if (keypointId > 0) {
                params.add(new BasicNameValuePair("keypointId", String.valueOf(keypointId)));
            }
            if (limit > 0) {
                params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
            }
            // Sprint fields go out whenever the kind is sprint, even when they are 0, unlike the
            // positive-only fields around them.
            if (type == TYPE_SPRINT) {
                params.add(new BasicNameValuePair("sprintType", String.valueOf(sprintType)));
                params.add(new BasicNameValuePair("sprintId", String.valueOf(sprintId)));
            }
            if (sheetId > 0) {
                params.add(new BasicNameValuePair("sheetId", String.valueOf(sheetId)));
            }
            return params;
        }
    }

    /**
     * Practice on a keypoint, or without one on the whole course (quick practice).
     */
    public static class CreateExerciseApiKeypoint {

        public static CreateExerciseForm newForm() {
            return new CreateExerciseForm(CreateExerciseForm.TYPE_KEYPOINT);
        }

        /**
         * For example newForm(7, 10) sends type=1, keypointId=7 and limit=10, while newForm()
         * alone sends only type=1.
         */
        public static CreateExerciseForm newForm(int keypointId, int requestNum) {
            CreateExerciseForm form = newForm();
            form.keypointId = keypointId;
            form.limit = requestNum;
            return form;
        }
    }

    /**
     * Practice on a whole paper made as the exam's template.
     */
    public static class CreateExerciseApiTemplate {

        public static CreateExerciseForm newForm() {
            return new CreateExerciseForm(CreateExerciseForm.TYPE_TEMPLATE);
        }
    }
}
