package com.vallenix.android.business.question.data.accessory;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.vallenix.android.common.data.BaseData;

import java.lang.reflect.Type;

/**
 * Something a question, a material or a solution carries besides its text, by type: the options
 * of a choice question (101), a translation (151), a labelled text such as the solution's
 * thoughts (181), the laws it cites (183). Other types are read as plain accessories.
 */
@JsonAdapter(Accessory.Reader.class)
public class Accessory extends BaseData {

    private int type;

    public int getType() {
        return type;
    }

    static class Reader implements JsonDeserializer<Accessory> {

        @Override
        public Accessory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonElement type = json.getAsJsonObject().get("type");
            switch (type == null ? 0 : type.getAsInt()) {
                case OptionAccessory.TYPE:
                    return context.deserialize(json, OptionAccessory.class);
                case TranslationAccessory.TYPE:
                    return context.deserialize(json, TranslationAccessory.class);
                case LabelContentAccessory.TYPE:
                    return context.deserialize(json, LabelContentAccessory.class);
                case LawAccessory.TYPE:
                    return context.deserialize(json, LawAccessory.class);
                default:
                    return context.deserialize(json, Plain.class);
            }
        }
    }

    static class Plain extends Accessory {
    }
}
