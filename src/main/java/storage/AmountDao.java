package storage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AmountDao {

    @Insert
    void insert(Amount amount);

    @Delete
    void delete(Amount amount);

    /**
     * Newest first: ids only grow, so the highest id is the latest saved entry.
     */
    @Query("SELECT * FROM amounts ORDER BY id DESC")
    LiveData<List<Amount>> getAllAmounts();

    /**
     * Holds null while the table is empty.
     */
    @Query("SELECT * FROM amounts ORDER BY id DESC LIMIT 1")
    LiveData<Amount> getLatestAmount();

}
