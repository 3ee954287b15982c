/*
 * Holds one DAO for each of six entity tables over a single database, all built from shared
 * per-class settings. The constructor copies each DAO's settings from the supplied map, attaches
 * an identity scope of the requested type to the copy, builds the DAO on that copy with this
 * session, and registers it under its entity class. clear() later empties those same scopes, and
 * the getters hand out the DAOs built here.
 */
package com.torsalio.storage.db.gen;

import com.torsalio.storage.db.model.BaseContactsGroup;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.db.model.BasePublicAccount;
import com.torsalio.storage.db.model.BaseSendMessage;
import com.torsalio.storage.db.model.BaseSendMessageComment;
import com.torsalio.storage.db.model.BaseSendMessagePraise;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig baseContactsGroupDaoConfig;
    private final DaoConfig baseContactsUserDaoConfig;
    private final DaoConfig basePublicAccountDaoConfig;
    private final DaoConfig baseSendMessageDaoConfig;
    private final DaoConfig baseSendMessageCommentDaoConfig;
    private final DaoConfig baseSendMessagePraiseDaoConfig;

    private final BaseContactsGroupDao baseContactsGroupDao;
    private final BaseContactsUserDao baseContactsUserDao;
    private final BasePublicAccountDao basePublicAccountDao;
    private final BaseSendMessageDao baseSendMessageDao;
    private final BaseSendMessageCommentDao baseSendMessageCommentDao;
    private final BaseSendMessagePraiseDao baseSendMessagePraiseDao;

    /**
     * The map must hold an entry for each of the six DAO classes; a missing key makes get return
     * null and the clone call throw NullPointerException, so the session cannot be built.
     */
    public DaoSession(Database db, IdentityScopeType identityScope, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config object, so the identity scope set on the next
        // line belongs to this session and is not written into the map entry other sessions copy
        // from.
        baseContactsGroupDaoConfig = daoConfigMap.get(BaseContactsGroupDao.class).clone();
        baseContactsGroupDaoConfig.initIdentityScope(identityScope);

        baseContactsUserDaoConfig = daoConfigMap.get(BaseContactsUserDao.class).clone();
        baseContactsUserDaoConfig.initIdentityScope(identityScope);

        basePublicAccountDaoConfig = daoConfigMap.get(BasePublicAccountDao.class).clone();
        basePublicAccountDaoConfig.initIdentityScope(identityScope);

        baseSendMessageDaoConfig = daoConfigMap.get(BaseSendMessageDao.class).clone();
        baseSendMessageDaoConfig.initIdentityScope(identityScope);

        baseSendMessageCommentDaoConfig = daoConfigMap.get(BaseSendMessageCommentDao.class).clone();
        baseSendMessageCommentDaoConfig.initIdentityScope(identityScope);

        baseSendMessagePraiseDaoConfig = daoConfigMap.get(BaseSendMessagePraiseDao.class).clone();
        baseSendMessagePraiseDaoConfig.initIdentityScope(identityScope);

        // DAOs are created only after every config has its identity scope, since each DAO takes
        // its config at construction.
        baseContactsGroupDao = new BaseContactsGroupDao(baseContactsGroupDaoConfig, this);
        baseContactsUserDao = new BaseContactsUserDao(baseContactsUserDaoConfig, this);
        basePublicAccountDao = new BasePublicAccountDao(basePublicAccountDaoConfig, this);
        baseSendMessageDao = new BaseSendMessageDao(baseSendMessageDaoConfig, this);
        baseSendMessageCommentDao = new BaseSendMessageCommentDao(baseSendMessageCommentDaoConfig, this);
        baseSendMessagePraiseDao = new BaseSendMessagePraiseDao(baseSendMessagePraiseDaoConfig, this);

        // Registering under the entity class lets the inherited entity-based operations find the
        // right DAO from an object's class alone.
        registerDao(BaseContactsGroup.class, baseContactsGroupDao);
        registerDao(BaseContactsUser.class, baseContactsUserDao);
        registerDao(BasePublicAccount.class, basePublicAccountDao);
        registerDao(BaseSendMessage.class, baseSendMessageDao);
        registerDao(BaseSendMessageComment.class, baseSendMessageCommentDao);
        registerDao(BaseSendMessagePraise.class, baseSendMessagePraiseDao);
    }
    
    /**
     * Empties the cached entities in all six identity scopes so later loads go back to the
     * database; stored rows are not touched.
     */
    public void clear() {
        baseContactsGroupDaoConfig.clearIdentityScope();
        baseContactsUserDaoConfig.clearIdentityScope();
        basePublicAccountDaoConfig.clearIdentityScope();
        baseSendMessageDaoConfig.clearIdentityScope();
        baseSendMessageCommentDaoConfig.clearIdentityScope();
        baseSendMessagePraiseDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so repeated calls share its
     * identity scope.
     */
    public BaseContactsGroupDao getBaseContactsGroupDao() {
        return baseContactsGroupDao;
    }

    public BaseContactsUserDao getBaseContactsUserDao() {
        return baseContactsUserDao;
    }

    public BasePublicAccountDao getBasePublicAccountDao() {
        return basePublicAccountDao;
    }

    public BaseSendMessageDao getBaseSendMessageDao() {
        return baseSendMessageDao;
    }

    public BaseSendMessageCommentDao getBaseSendMessageCommentDao() {
        return baseSendMessageCommentDao;
    }

    public BaseSendMessagePraiseDao getBaseSendMessagePraiseDao() {
        return baseSendMessagePraiseDao;
    }

}
