package com.oblaza.android.db;

import com.oblaza.android.db.entity.TopicEntity;

import java.util.List;

/**
 * Writes topics to the topic table.
 */
public final class FeedDbWriter extends DaoHolder {

    /**
     * Deletes all stored topics and stores the supplied ones instead.
     */
    public final void replaceAll(List<TopicEntity> topics) {
        // An empty list leaves the stored topics untouched instead of clearing them.
        if (topics.size() == 0)   // if there is nothing new
        {
            return;
        }

        // Deletes before inserting, so the table holds only the supplied topics.
        dao.topicEntityDao.deleteAll();
        dao.topicEntityDao.insertInTx(topics);
    }
}
