/*
 * Reads one conversation's message rows and bulk-inserts new ones through the greenDAO message DAO
 * inherited from DaoHolder.
 */
package com.oblaza.android.cache;

import com.oblaza.android.db.DaoHolder;
import com.oblaza.android.db.dao.MessageEntityDao;

import java.util.List;

final class MessageStore extends DaoHolder {

    final List<MessageEntity> getMessages(final long conversationId) {
        return dao.messageEntityDao.queryBuilder().where(MessageEntityDao.Properties.conversationId.eq(conversationId)).orderAsc(MessageEntityDao.Properties.timestamp)
                .list();
    }

    final void saveMessages(List<MessageEntity> list) {
        // Plain inserts in one transaction, so callers pass only messages not yet stored.
        dao.messageEntityDao.insertInTx(list);
    }

}
