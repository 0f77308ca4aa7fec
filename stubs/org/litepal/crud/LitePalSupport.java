/* Replacement for LitePal 3.x (org.litepal.crud.LitePalSupport): base class of the stored models,
   with the instance members the app calls. */
package org.litepal.crud;

import org.litepal.Orm;

public class LitePalSupport {

    /** Id of this model's row, 0 until it is saved (read and written by org.litepal.Orm). */
    private long baseObjId;

    /** Inserts this model, or updates its row when it was saved or loaded before. */
    public boolean save() {
        try {
            Orm.save(this);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes this model's fields into every row matching the conditions (all rows without any).
     * As in LitePal, a field still holding the value a new instance has is left out.
     */
    public int updateAll(String... conditions) {
        return Orm.updateAll(this, conditions);
    }
}
