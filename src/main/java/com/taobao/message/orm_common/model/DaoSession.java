/*
 * Holds the six DAOs for one session. The constructor copies each master DaoConfig, gives the copy
 * an identity scope of the requested type and builds a DAO on it. It then registers that DAO under
 * its entity class so the base session's generic entity methods can route to it. clear() empties
 * all six identity scopes, and the getters return the DAOs built once in the constructor.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final MessageModelDao messageModelDao;

    private final FolderModelDao folderModelDao;

    private final ConfigModelDao configModelDao;

    private final SessionModelDao sessionModelDao;

    private final AccountModelDao accountModelDao;

    private final MixInboxModelDao mixInboxModelDao;

    /**
     * These config copies belong to this session; each holds the session's own identity scope,
     * separate from other sessions made by the same master.
     */
    private final DaoConfig messageModelConfig;

    private final DaoConfig folderModelConfig;

    private final DaoConfig configModelConfig;

    private final DaoConfig sessionModelConfig;

    private final DaoConfig accountModelConfig;

    private final DaoConfig mixInboxModelConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Copying the master's config keeps identity caches separate per session. The lookup
        // relies on DaoMaster having registered MessageModelDao.
        messageModelConfig = new DaoConfig(daoConfigMap.get(MessageModelDao.class));
        messageModelConfig.initIdentityScope(type);

        folderModelConfig = new DaoConfig(daoConfigMap.get(FolderModelDao.class));
        folderModelConfig.initIdentityScope(type);

        configModelConfig = new DaoConfig(daoConfigMap.get(ConfigModelDao.class));
        configModelConfig.initIdentityScope(type);

        sessionModelConfig = new DaoConfig(daoConfigMap.get(SessionModelDao.class));
        sessionModelConfig.initIdentityScope(type);

        accountModelConfig = new DaoConfig(daoConfigMap.get(AccountModelDao.class));
        accountModelConfig.initIdentityScope(type);

        mixInboxModelConfig = new DaoConfig(daoConfigMap.get(MixInboxModelDao.class));
        mixInboxModelConfig.initIdentityScope(type);

        // DAOs are built only after all configs exist, because each one takes its config and a
        // reference to this session.
        messageModelDao = new MessageModelDao(messageModelConfig, this);
        folderModelDao = new FolderModelDao(folderModelConfig, this);
        configModelDao = new ConfigModelDao(configModelConfig, this);
        sessionModelDao = new SessionModelDao(sessionModelConfig, this);
        accountModelDao = new AccountModelDao(accountModelConfig, this);
        mixInboxModelDao = new MixInboxModelDao(mixInboxModelConfig, this);

        // Maps each entity class to its DAO; a model class missing here cannot go through the
        // session's generic insert, update or load methods.
        registerDao(MessageModel.class, messageModelDao);
        registerDao(FolderModel.class, folderModelDao);
        registerDao(ConfigModel.class, configModelDao);
        registerDao(SessionModel.class, sessionModelDao);
        registerDao(AccountModel.class, accountModelDao);
        registerDao(MixInboxModel.class, mixInboxModelDao);
    }
    
    /**
     * Discards cached entity instances from every scope, so the next load builds objects from the
     * current rows, for example after raw SQL changes. Objects handed out earlier are not
     * modified.
     */
    public void clear() {
        messageModelConfig.clearIdentityScope();
        folderModelConfig.clearIdentityScope();
        configModelConfig.clearIdentityScope();
        sessionModelConfig.clearIdentityScope();
        accountModelConfig.clearIdentityScope();
        mixInboxModelConfig.clearIdentityScope();
    }

    public MessageModelDao getMessageModelDao() {
        return messageModelDao;
    }

    public FolderModelDao getFolderModelDao() {
        return folderModelDao;
    }

    public ConfigModelDao getConfigModelDao() {
        return configModelDao;
    }

    public SessionModelDao getSessionModelDao() {
        return sessionModelDao;
    }

    public AccountModelDao getAccountModelDao() {
        return accountModelDao;
    }

    public MixInboxModelDao getMixInboxModelDao() {
        return mixInboxModelDao;
    }

}
