/*
 * Persists ContactInfo rows through the contact DAO inherited from DaoHolder. It offers a bulk
 * replace used after syncs, a per-row insert that logs and skips failing rows, and a full load.
 */
package com.oblaza.android.contacts;

import com.oblaza.android.db.DaoHolder;
import com.oblaza.android.db.dao.ContactEntityDao;
import com.oblaza.android.log.AppLogger;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class ContactStore extends DaoHolder {
  final void replaceAll(List<ContactInfo> contacts) {
    // An empty list leaves the stored rows untouched, so a sync that returns nothing does not wipe
    // the table.
    if (contacts.size() != 0) {
      ContactEntityDao contactDao = this.dao.contactEntityDao;
      // Only rows of type 1 are deleted before the transactional insert-or-replace, so rows of
      // other types, such as the type 0 rows RemoteContactsTask saves, are kept.
      contactDao.queryBuilder().where(ContactEntityDao.Properties.type.eq(1)).buildDelete().executeDeleteWithoutDetachingEntities();
      contactDao.insertOrReplaceInTx(contacts);
    }

  }

  final void saveAll(Collection<ContactInfo> contacts) {
    if (!contacts.isEmpty()) {
      ContactEntityDao contactDao = this.dao.contactEntityDao;
      Iterator iterator = contacts.iterator();

      while(iterator.hasNext()) {
        ContactInfo contact = (ContactInfo)iterator.next();

        // Each insert is tried on its own, so one failing row is logged and the remaining rows are
        // still inserted.
        try {
          contactDao.insert(contact);
        } catch (Exception e) {
          AppLogger.getInstance().error(e);
        }
      }
    }

  }

  final List<ContactInfo> loadAll() {
    return this.dao.contactEntityDao.loadAll();
  }
}
