/*
 * Linear searches over accessory arrays; each returns the first match, and null when the array is
 * null or nothing matches.
 */
package unnamed;

import com.vallenix.android.business.question.data.Material;
import com.vallenix.android.business.question.data.accessory.Accessory;
import com.vallenix.android.business.question.data.accessory.LabelContentAccessory;
import com.vallenix.android.business.question.data.accessory.TranslationAccessory;

/**
 * Finds the accessories of a question, a material or a solution.
 */
public final class AccessoryUtils {

    private AccessoryUtils() {
    }

    public static Accessory findByType(Accessory[] accessories, int type) {
        if (accessories != null) {
            for (Accessory accessory : accessories) {
                // Null entries are skipped, so a sparse array doesn't throw.
                if (accessory != null && accessory.getType() == type) {
                    return accessory;
                }
            }
        }
        return null;
    }

    public static TranslationAccessory findTranslation(Material material) {
        // The cast relies on an accessory of TranslationAccessory.TYPE being a
        // TranslationAccessory.
        return material == null ? null
                : (TranslationAccessory) findByType(material.accessories, TranslationAccessory.TYPE);
    }

    public static LabelContentAccessory findLabelContent(Accessory[] accessories, String label) {
        if (accessories != null) {
            for (Accessory accessory : accessories) {
                // instanceof also passes over nulls; label itself must not be null, since equals
                // is called on it.
                if (accessory instanceof LabelContentAccessory
                        && label.equals(((LabelContentAccessory) accessory).getLabel())) {
                    return (LabelContentAccessory) accessory;
                }
            }
        }
        return null;
    }
}
