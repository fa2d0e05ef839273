/*
 * Wraps the greenDAO conversation DAO inherited from DaoHolder, plus raw SQL on
 * CONVERSATION_ENTITY, for ConversationRepository's ordered reads, bulk saves and unread updates.
 */
package com.oblaza.android.cache;

import android.database.Cursor;

import com.oblaza.android.db.DaoHolder;
import com.oblaza.android.db.dao.ConversationEntityDao;

import java.util.ArrayList;
import java.util.List;

final class ConversationStore extends DaoHolder {

    final List<ConversationEntity> getConversations() {
        return dao.conversationEntityDao.queryBuilder().orderDesc(ConversationEntityDao.Properties.lastMessageTimestamp).list();
    }

    final void saveConversations(List<ConversationEntity> conversations) {
        // Runs in one transaction and replaces rows whose key already exists, so a merged list can
        // be written back whole.
        dao.conversationEntityDao.insertOrReplaceInTx(conversations);
    }

    final List<Long> getConversationIds() {
        // Stays null when the cursor has no rows, so callers receive null rather than an empty
        // list.
        List<Long> list = null;
        final Cursor cursor = dao.getDatabase().rawQuery("SELECT DISTINCT " + ConversationEntityDao.Properties.newsId.columnName + " FROM CONVERSATION_ENTITY;", null);
        if (cursor.moveToNext()) {
            list = new ArrayList<>();
            do {
                list.add(cursor.getLong(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    final void clearUnread(long id) {
        // The id is bound as a query argument, and 0 matches the false value the repository sets
        // on the entity.
        dao.getDatabase().execSQL("UPDATE CONVERSATION_ENTITY SET " + ConversationEntityDao.Properties.unread.columnName + "=0 WHERE " + ConversationEntityDao.Properties.id.columnName + "=?", new Object[]{id});
    }

}
