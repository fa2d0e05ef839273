/*
 * Holds one DAO per entity for a single session, each bound to its own copy of the configuration
 * that DaoMaster registered. The constructor clones each config and gives the clone an identity
 * scope of the requested type. It then builds the DAO from that clone and maps the entity class to
 * the DAO, so the base session can route generic calls by entity type. Because the configs are
 * cloned, identity scopes are per session, and clearIdentityScopes empties only this session's
 * caches.
 */
package com.oblaza.android.db.dao;

import com.oblaza.android.cache.ConversationEntity;
import com.oblaza.android.cache.MessageEntity;
import com.oblaza.android.contacts.ContactInfo;
import com.oblaza.android.db.entity.FeedEntity;
import com.oblaza.android.db.entity.TopicEntity;
import com.oblaza.android.feed.VideoFeedEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class DaoSession extends AbstractDaoSession {
    /**
     * Public DAOs, one per entity, created once in the constructor and never replaced.
     */
    public final FeedEntityDao feedEntityDao;
    public final TopicEntityDao topicEntityDao;
    public final ConversationEntityDao conversationEntityDao;
    public final MessageEntityDao messageEntityDao;
    public final VideoFeedEntityDao videoFeedEntityDao;
    public final ContactEntityDao contactEntityDao;

    /**
     * The cloned configs are kept so clearIdentityScopes can reach each DAO's identity scope after
     * construction.
     */
    private final DaoConfig feedEntityDaoConfig;
    private final DaoConfig topicEntityDaoConfig;
    private final DaoConfig conversationEntityDaoConfig;
    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig videoFeedEntityDaoConfig;
    private final DaoConfig contactEntityDaoConfig;

    public DaoSession(Database db, IdentityScopeType identityScopeType,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning leaves the master's shared config untouched, so the scope initialised next
        // belongs to this session alone; a DAO class the master did not register makes get return
        // null and the clone call throw NullPointerException.
        feedEntityDaoConfig = daoConfigMap.get(FeedEntityDao.class).clone();
        feedEntityDaoConfig.initIdentityScope(identityScopeType);

        topicEntityDaoConfig = daoConfigMap.get(TopicEntityDao.class).clone();
        topicEntityDaoConfig.initIdentityScope(identityScopeType);

        conversationEntityDaoConfig = daoConfigMap.get(ConversationEntityDao.class).clone();
        conversationEntityDaoConfig.initIdentityScope(identityScopeType);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(identityScopeType);

        videoFeedEntityDaoConfig = daoConfigMap.get(VideoFeedEntityDao.class).clone();
        videoFeedEntityDaoConfig.initIdentityScope(identityScopeType);

        contactEntityDaoConfig = daoConfigMap.get(ContactEntityDao.class).clone();
        contactEntityDaoConfig.initIdentityScope(identityScopeType);

        // Each DAO receives a config that already carries the identity scope initialised above.
        feedEntityDao = new FeedEntityDao(feedEntityDaoConfig, this);
        topicEntityDao = new TopicEntityDao(topicEntityDaoConfig, this);
        conversationEntityDao = new ConversationEntityDao(conversationEntityDaoConfig, this);
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        videoFeedEntityDao = new VideoFeedEntityDao(videoFeedEntityDaoConfig, this);
        contactEntityDao = new ContactEntityDao(contactEntityDaoConfig, this);

        // Registering by entity class lets generic AbstractDaoSession calls such as insert or load
        // find the DAO from the object's class; ContactInfo objects are routed to
        // ContactEntityDao.
        registerDao(FeedEntity.class, feedEntityDao);
        registerDao(TopicEntity.class, topicEntityDao);
        registerDao(ConversationEntity.class, conversationEntityDao);
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(VideoFeedEntity.class, videoFeedEntityDao);
        registerDao(ContactInfo.class, contactEntityDao);
    }

    /**
     * Drops every cached entity of this session's DAOs, so later loads read rows from the database
     * again; other sessions keep their own caches.
     */
    public final void clearIdentityScopes() {
        feedEntityDaoConfig.clearIdentityScope();
        topicEntityDaoConfig.clearIdentityScope();
        conversationEntityDaoConfig.clearIdentityScope();
        messageEntityDaoConfig.clearIdentityScope();
        videoFeedEntityDaoConfig.clearIdentityScope();
        contactEntityDaoConfig.clearIdentityScope();
    }
}
