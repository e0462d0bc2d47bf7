/*
 * Gson adapter for Answer. deserialize reads the object's "type" field and hands the whole object
 * back to the context as ChoiceAnswer, RichTextAnswer or Answer.UnknownTypeAnswer. serialize
 * writes an answer under its runtime class. toJson writes a list of user answers with the shared
 * JsonMapper serializer.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.vallenix.android.business.question.data.UserAnswer;
import com.vallenix.android.business.question.data.answer.Answer;
import com.vallenix.android.business.question.data.answer.ChoiceAnswer;
import com.vallenix.android.business.question.data.answer.RichTextAnswer;
import com.vallenix.android.json.JsonMapper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Answers in JSON: each answer is read as the kind its type names (a choice, a written text, or an
 * answer of another kind) and written with all its fields.
 */
public class AnswerJson implements JsonSerializer<Answer>, JsonDeserializer<Answer> {

    public static String toJson(List<UserAnswer> userAnswers) {
        return JsonMapper.getSerializer().toJson(userAnswers);
    }

    @Override
    public Answer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonElement type = json.getAsJsonObject().get("type");
        // A missing "type" counts as 0, which goes to the default branch unless a known TYPE
        // constant is 0. A JSON value that isn't an object makes getAsJsonObject throw, and a
        // non-numeric type makes getAsInt throw.
        switch (type == null ? 0 : type.getAsInt()) {
            case ChoiceAnswer.TYPE:
                return context.deserialize(json, ChoiceAnswer.class);
            case RichTextAnswer.TYPE:
                return context.deserialize(json, RichTextAnswer.class);
            default:
                return context.deserialize(json, Answer.UnknownTypeAnswer.class);
        }
    }

    @Override
    public JsonElement serialize(Answer answer, Type typeOfSrc, JsonSerializationContext context) {
        // Passing the runtime class gives Gson the concrete subclass, so its own fields are
        // written along with the base ones.
        return context.serialize(answer, answer.getClass());
    }
}
