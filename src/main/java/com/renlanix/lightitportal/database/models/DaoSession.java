/*
 * Builds and holds, for one database connection, a set of 36 greenDAO data-access objects, one per
 * entity class, and exposes each through a getter. The constructor works in three passes that must
 * keep their order. First it copies each DAO's configuration from the map it is given and attaches
 * a fresh identity scope of the requested type. Then it builds each DAO around its copied config
 * and this session, and finally it registers each DAO under its entity class so the inherited
 * generic session methods can find it. The config copies are the state shared by the constructor,
 * clear() and the DAOs: each DAO takes its cache of entity instances from its config, and clear()
 * empties those caches.
 */
package com.renlanix.lightitportal.database.models;

import com.renlanix.lightitportal.database.models.post_chart.ChartData;
import com.renlanix.lightitportal.database.models.post_chart.ChartDataDao;
import com.renlanix.lightitportal.database.models.post_chart.ChartOption;
import com.renlanix.lightitportal.database.models.post_chart.ChartOptionDao;
import com.renlanix.lightitportal.database.models.post_chart.ChartTopUser;
import com.renlanix.lightitportal.database.models.post_chart.ChartTopUserDao;
import com.renlanix.lightitportal.database.models.report.Attachment;
import com.renlanix.lightitportal.database.models.report.AttachmentDao;
import com.renlanix.lightitportal.database.models.report.Report;
import com.renlanix.lightitportal.database.models.report.ReportDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration. Each one holds the identity scope built in
     * the constructor, and it is the object clear() acts on, so a DAO and this session always work
     * on the same cache. The order of these fields matches the DAO fields, the constructor passes,
     * the clear() calls and the getters.
     */
    private final DaoConfig messageModelDaoConfig;
    private final DaoConfig commentModelDaoConfig;
    private final DaoConfig techSkillModelDaoConfig;
    private final DaoConfig weekBirthdayPersonDaoConfig;
    private final DaoConfig groupSkillModelDaoConfig;
    private final DaoConfig postModelDaoConfig;
    private final DaoConfig thankModelDaoConfig;
    private final DaoConfig joinUsersWithHobbiesDaoConfig;
    private final DaoConfig detailVoteDaoConfig;
    private final DaoConfig optionModelDaoConfig;
    private final DaoConfig vacationStatisticDaoConfig;
    private final DaoConfig specializationDaoConfig;
    private final DaoConfig joinReportWithSpeakerDaoConfig;
    private final DaoConfig vacationDaoConfig;
    private final DaoConfig albumPhotoModelDaoConfig;
    private final DaoConfig albumModelDaoConfig;
    private final DaoConfig guestSpeakerDaoConfig;
    private final DaoConfig pollModelDaoConfig;
    private final DaoConfig groupHobbyModelDaoConfig;
    private final DaoConfig trustMessageDaoConfig;
    private final DaoConfig permissionGroupDaoConfig;
    private final DaoConfig joinUsersWithKnowSkillsDaoConfig;
    private final DaoConfig joinOptionsWithDetailVoteDaoConfig;
    private final DaoConfig userModelDaoConfig;
    private final DaoConfig attachmentDaoConfig;
    private final DaoConfig reportDaoConfig;
    private final DaoConfig thankStatisticModelDaoConfig;
    private final DaoConfig hobbyModelDaoConfig;
    private final DaoConfig joinUserWithPermissionGroupDaoConfig;
    private final DaoConfig thankReasonDaoConfig;
    private final DaoConfig messageAuthorModelDaoConfig;
    private final DaoConfig messageExtraDataDaoConfig;
    private final DaoConfig joinUsersWithInformSkillsDaoConfig;
    private final DaoConfig chartDataDaoConfig;
    private final DaoConfig chartOptionDaoConfig;
    private final DaoConfig chartTopUserDaoConfig;

    /**
     * One DAO per entity class, built once in the constructor and never reassigned. The getters
     * below hand out these same instances, so every caller of one session shares one DAO and the
     * identity scope inside it.
     */
    private final MessageModelDao messageModelDao;
    private final CommentModelDao commentModelDao;
    private final TechSkillModelDao techSkillModelDao;
    private final WeekBirthdayPersonDao weekBirthdayPersonDao;
    private final GroupSkillModelDao groupSkillModelDao;
    private final PostModelDao postModelDao;
    private final ThankModelDao thankModelDao;
    private final JoinUsersWithHobbiesDao joinUsersWithHobbiesDao;
    private final DetailVoteDao detailVoteDao;
    private final OptionModelDao optionModelDao;
    private final VacationStatisticDao vacationStatisticDao;
    private final SpecializationDao specializationDao;
    private final JoinReportWithSpeakerDao joinReportWithSpeakerDao;
    private final VacationDao vacationDao;
    private final AlbumPhotoModelDao albumPhotoModelDao;
    private final AlbumModelDao albumModelDao;
    private final GuestSpeakerDao guestSpeakerDao;
    private final PollModelDao pollModelDao;
    private final GroupHobbyModelDao groupHobbyModelDao;
    private final TrustMessageDao trustMessageDao;
    private final PermissionGroupDao permissionGroupDao;
    private final JoinUsersWithKnowSkillsDao joinUsersWithKnowSkillsDao;
    private final JoinOptionsWithDetailVoteDao joinOptionsWithDetailVoteDao;
    private final UserModelDao userModelDao;
    private final AttachmentDao attachmentDao;
    private final ReportDao reportDao;
    private final ThankStatisticModelDao thankStatisticModelDao;
    private final HobbyModelDao hobbyModelDao;
    private final JoinUserWithPermissionGroupDao joinUserWithPermissionGroupDao;
    private final ThankReasonDao thankReasonDao;
    private final MessageAuthorModelDao messageAuthorModelDao;
    private final MessageExtraDataDao messageExtraDataDao;
    private final JoinUsersWithInformSkillsDao joinUsersWithInformSkillsDao;
    private final ChartDataDao chartDataDao;
    private final ChartOptionDao chartOptionDao;
    private final ChartTopUserDao chartTopUserDao;

    /**
     * The map must hold an entry for each of the 36 DAO classes used here. Map.get returns null
     * for a missing key, and the clone() that follows then throws NullPointerException, so the
     * session cannot be built at all. The chosen type applies to every DAO in the session. For
     * example, IdentityScopeType.Session makes repeated loads of one key return one shared object,
     * while IdentityScopeType.None gives each DAO no scope, so each load builds a new object.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // Hands the database to the greenDAO base class, whose inherited generic methods and
        // transaction helpers work on it. Java requires this super call to come before every other
        // statement in the constructor.
        super(db);

        // The config from the map is cloned rather than used directly, so the identity scope
        // attached next belongs to this session alone. Another session built from the same map
        // gets its own copy and its own cached entities, and the configs in the map are left as
        // they were.
        messageModelDaoConfig = daoConfigMap.get(MessageModelDao.class).clone();
        // The identity scope must be set on the copy before the DAO is built, because a greenDAO
        // DAO reads its identity scope from its config in its constructor. A DAO created before
        // this call would not use this session's cache.
        messageModelDaoConfig.initIdentityScope(type);

        commentModelDaoConfig = daoConfigMap.get(CommentModelDao.class).clone();
        commentModelDaoConfig.initIdentityScope(type);

        techSkillModelDaoConfig = daoConfigMap.get(TechSkillModelDao.class).clone();
        techSkillModelDaoConfig.initIdentityScope(type);

        weekBirthdayPersonDaoConfig = daoConfigMap.get(WeekBirthdayPersonDao.class).clone();
        weekBirthdayPersonDaoConfig.initIdentityScope(type);

        groupSkillModelDaoConfig = daoConfigMap.get(GroupSkillModelDao.class).clone();
        groupSkillModelDaoConfig.initIdentityScope(type);

        postModelDaoConfig = daoConfigMap.get(PostModelDao.class).clone();
        postModelDaoConfig.initIdentityScope(type);

        thankModelDaoConfig = daoConfigMap.get(ThankModelDao.class).clone();
        thankModelDaoConfig.initIdentityScope(type);

        joinUsersWithHobbiesDaoConfig = daoConfigMap.get(JoinUsersWithHobbiesDao.class).clone();
        joinUsersWithHobbiesDaoConfig.initIdentityScope(type);

        detailVoteDaoConfig = daoConfigMap.get(DetailVoteDao.class).clone();
        detailVoteDaoConfig.initIdentityScope(type);

        optionModelDaoConfig = daoConfigMap.get(OptionModelDao.class).clone();
        optionModelDaoConfig.initIdentityScope(type);

        vacationStatisticDaoConfig = daoConfigMap.get(VacationStatisticDao.class).clone();
        vacationStatisticDaoConfig.initIdentityScope(type);

        specializationDaoConfig = daoConfigMap.get(SpecializationDao.class).clone();
        specializationDaoConfig.initIdentityScope(type);

        joinReportWithSpeakerDaoConfig = daoConfigMap.get(JoinReportWithSpeakerDao.class).clone();
        joinReportWithSpeakerDaoConfig.initIdentityScope(type);

        vacationDaoConfig = daoConfigMap.get(VacationDao.class).clone();
        vacationDaoConfig.initIdentityScope(type);

        albumPhotoModelDaoConfig = daoConfigMap.get(AlbumPhotoModelDao.class).clone();
        albumPhotoModelDaoConfig.initIdentityScope(type);

        albumModelDaoConfig = daoConfigMap.get(AlbumModelDao.class).clone();
        albumModelDaoConfig.initIdentityScope(type);

        guestSpeakerDaoConfig = daoConfigMap.get(GuestSpeakerDao.class).clone();
        guestSpeakerDaoConfig.initIdentityScope(type);

        pollModelDaoConfig = daoConfigMap.get(PollModelDao.class).clone();
        pollModelDaoConfig.initIdentityScope(type);

        groupHobbyModelDaoConfig = daoConfigMap.get(GroupHobbyModelDao.class).clone();
        groupHobbyModelDaoConfig.initIdentityScope(type);

        trustMessageDaoConfig = daoConfigMap.get(TrustMessageDao.class).clone();
        trustMessageDaoConfig.initIdentityScope(type);

        permissionGroupDaoConfig = daoConfigMap.get(PermissionGroupDao.class).clone();
        permissionGroupDaoConfig.initIdentityScope(type);

        joinUsersWithKnowSkillsDaoConfig = daoConfigMap.get(JoinUsersWithKnowSkillsDao.class).clone();
        joinUsersWithKnowSkillsDaoConfig.initIdentityScope(type);

        joinOptionsWithDetailVoteDaoConfig = daoConfigMap.get(JoinOptionsWithDetailVoteDao.class).clone();
        joinOptionsWithDetailVoteDaoConfig.initIdentityScope(type);

        userModelDaoConfig = daoConfigMap.get(UserModelDao.class).clone();
        userModelDaoConfig.initIdentityScope(type);

        attachmentDaoConfig = daoConfigMap.get(AttachmentDao.class).clone();
        attachmentDaoConfig.initIdentityScope(type);

        reportDaoConfig = daoConfigMap.get(ReportDao.class).clone();
        reportDaoConfig.initIdentityScope(type);

        thankStatisticModelDaoConfig = daoConfigMap.get(ThankStatisticModelDao.class).clone();
        thankStatisticModelDaoConfig.initIdentityScope(type);

        hobbyModelDaoConfig = daoConfigMap.get(HobbyModelDao.class).clone();
        hobbyModelDaoConfig.initIdentityScope(type);

        joinUserWithPermissionGroupDaoConfig = daoConfigMap.get(JoinUserWithPermissionGroupDao.class).clone();
        joinUserWithPermissionGroupDaoConfig.initIdentityScope(type);

        thankReasonDaoConfig = daoConfigMap.get(ThankReasonDao.class).clone();
        thankReasonDaoConfig.initIdentityScope(type);

        messageAuthorModelDaoConfig = daoConfigMap.get(MessageAuthorModelDao.class).clone();
        messageAuthorModelDaoConfig.initIdentityScope(type);

        messageExtraDataDaoConfig = daoConfigMap.get(MessageExtraDataDao.class).clone();
        messageExtraDataDaoConfig.initIdentityScope(type);

        joinUsersWithInformSkillsDaoConfig = daoConfigMap.get(JoinUsersWithInformSkillsDao.class).clone();
        joinUsersWithInformSkillsDaoConfig.initIdentityScope(type);

        // The three chart configs, like the attachment and report configs above, belong to DAOs
        // from the post_chart and report subpackages. That is why those classes are imported while
        // the other DAOs and entities are referred to from this package directly.
        chartDataDaoConfig = daoConfigMap.get(ChartDataDao.class).clone();
        chartDataDaoConfig.initIdentityScope(type);

        chartOptionDaoConfig = daoConfigMap.get(ChartOptionDao.class).clone();
        chartOptionDaoConfig.initIdentityScope(type);

        // This is the last config copy, so all 36 are ready before any DAO below is built. Java's
        // definite-assignment rule rejects reading a final field before it is assigned, so a DAO
        // construction placed above its own config pair does not compile.
        chartTopUserDaoConfig = daoConfigMap.get(ChartTopUserDao.class).clone();
        chartTopUserDaoConfig.initIdentityScope(type);

        // Second pass: each DAO receives its session-specific config and a reference to this
        // session. Until the registerDao pass below runs, the session's generic entity methods
        // cannot yet reach these DAOs.
        messageModelDao = new MessageModelDao(messageModelDaoConfig, this);
        commentModelDao = new CommentModelDao(commentModelDaoConfig, this);
        techSkillModelDao = new TechSkillModelDao(techSkillModelDaoConfig, this);
        weekBirthdayPersonDao = new WeekBirthdayPersonDao(weekBirthdayPersonDaoConfig, this);
        groupSkillModelDao = new GroupSkillModelDao(groupSkillModelDaoConfig, this);
        postModelDao = new PostModelDao(postModelDaoConfig, this);
        thankModelDao = new ThankModelDao(thankModelDaoConfig, this);
        joinUsersWithHobbiesDao = new JoinUsersWithHobbiesDao(joinUsersWithHobbiesDaoConfig, this);
        detailVoteDao = new DetailVoteDao(detailVoteDaoConfig, this);
        optionModelDao = new OptionModelDao(optionModelDaoConfig, this);
        vacationStatisticDao = new VacationStatisticDao(vacationStatisticDaoConfig, this);
        specializationDao = new SpecializationDao(specializationDaoConfig, this);
        joinReportWithSpeakerDao = new JoinReportWithSpeakerDao(joinReportWithSpeakerDaoConfig, this);
        vacationDao = new VacationDao(vacationDaoConfig, this);
        albumPhotoModelDao = new AlbumPhotoModelDao(albumPhotoModelDaoConfig, this);
        albumModelDao = new AlbumModelDao(albumModelDaoConfig, this);
        guestSpeakerDao = new GuestSpeakerDao(guestSpeakerDaoConfig, this);
        pollModelDao = new PollModelDao(pollModelDaoConfig, this);
        groupHobbyModelDao = new GroupHobbyModelDao(groupHobbyModelDaoConfig, this);
        trustMessageDao = new TrustMessageDao(trustMessageDaoConfig, this);
        permissionGroupDao = new PermissionGroupDao(permissionGroupDaoConfig, this);
        joinUsersWithKnowSkillsDao = new JoinUsersWithKnowSkillsDao(joinUsersWithKnowSkillsDaoConfig, this);
        joinOptionsWithDetailVoteDao = new JoinOptionsWithDetailVoteDao(joinOptionsWithDetailVoteDaoConfig, this);
        userModelDao = new UserModelDao(userModelDaoConfig, this);
        attachmentDao = new AttachmentDao(attachmentDaoConfig, this);
        reportDao = new ReportDao(reportDaoConfig, this);
        thankStatisticModelDao = new ThankStatisticModelDao(thankStatisticModelDaoConfig, this);
        hobbyModelDao = new HobbyModelDao(hobbyModelDaoConfig, this);
        joinUserWithPermissionGroupDao = new JoinUserWithPermissionGroupDao(joinUserWithPermissionGroupDaoConfig,
                this);
        thankReasonDao = new ThankReasonDao(thankReasonDaoConfig, this);
        messageAuthorModelDao = new MessageAuthorModelDao(messageAuthorModelDaoConfig, this);
        messageExtraDataDao = new MessageExtraDataDao(messageExtraDataDaoConfig, this);
        joinUsersWithInformSkillsDao = new JoinUsersWithInformSkillsDao(joinUsersWithInformSkillsDaoConfig, this);
        chartDataDao = new ChartDataDao(chartDataDaoConfig, this);
        chartOptionDao = new ChartOptionDao(chartOptionDaoConfig, this);
        chartTopUserDao = new ChartTopUserDao(chartTopUserDaoConfig, this);

        // Third pass: registerDao records which DAO serves each entity class. The inherited
        // generic session calls, such as insert, load or queryBuilder given an entity or its
        // class, look the DAO up here. greenDAO throws DaoException for an entity class with no
        // registered DAO, so an entity left out of this pass could be used only through its
        // getter.
        registerDao(MessageModel.class, messageModelDao);
        registerDao(CommentModel.class, commentModelDao);
        registerDao(TechSkillModel.class, techSkillModelDao);
        registerDao(WeekBirthdayPerson.class, weekBirthdayPersonDao);
        registerDao(GroupSkillModel.class, groupSkillModelDao);
        registerDao(PostModel.class, postModelDao);
        registerDao(ThankModel.class, thankModelDao);
        registerDao(JoinUsersWithHobbies.class, joinUsersWithHobbiesDao);
        registerDao(DetailVote.class, detailVoteDao);
        registerDao(OptionModel.class, optionModelDao);
        registerDao(VacationStatistic.class, vacationStatisticDao);
        registerDao(Specialization.class, specializationDao);
        registerDao(JoinReportWithSpeaker.class, joinReportWithSpeakerDao);
        registerDao(Vacation.class, vacationDao);
        registerDao(AlbumPhotoModel.class, albumPhotoModelDao);
        registerDao(AlbumModel.class, albumModelDao);
        registerDao(GuestSpeaker.class, guestSpeakerDao);
        registerDao(PollModel.class, pollModelDao);
        registerDao(GroupHobbyModel.class, groupHobbyModelDao);
        registerDao(TrustMessage.class, trustMessageDao);
        registerDao(PermissionGroup.class, permissionGroupDao);
        registerDao(JoinUsersWithKnowSkills.class, joinUsersWithKnowSkillsDao);
        registerDao(JoinOptionsWithDetailVote.class, joinOptionsWithDetailVoteDao);
        registerDao(UserModel.class, userModelDao);
        // Attachment and Report come from the report subpackage but are registered like the
        // others. The lookup key is the entity class itself, so its package makes no difference.
        registerDao(Attachment.class, attachmentDao);
        registerDao(Report.class, reportDao);
        registerDao(ThankStatisticModel.class, thankStatisticModelDao);
        registerDao(HobbyModel.class, hobbyModelDao);
        registerDao(JoinUserWithPermissionGroup.class, joinUserWithPermissionGroupDao);
        registerDao(ThankReason.class, thankReasonDao);
        registerDao(MessageAuthorModel.class, messageAuthorModelDao);
        registerDao(MessageExtraData.class, messageExtraDataDao);
        registerDao(JoinUsersWithInformSkills.class, joinUsersWithInformSkillsDao);
        // The chart entities from the post_chart subpackage close the registration. After this
        // line every DAO built above can be reached both by its getter and by entity class.
        registerDao(ChartData.class, chartDataDao);
        registerDao(ChartOption.class, chartOptionDao);
        registerDao(ChartTopUser.class, chartTopUserDao);
    }
    
    /**
     * Empties the identity scope held by each of the 36 configs, so cached entity instances are
     * dropped and the next load of a key builds a new object from the database. Entity objects
     * that callers already hold are not changed, and nothing is written to or deleted from the
     * database. For example, with a Session scope, loading UserModel key 5 twice yields one
     * instance, and after clear() a third load of key 5 yields a different instance. When the
     * session was built with IdentityScopeType.None, no config holds a scope, and greenDAO's
     * clearIdentityScope does nothing for a missing scope.
     */
    public void clear() {
        messageModelDaoConfig.clearIdentityScope();
        commentModelDaoConfig.clearIdentityScope();
        techSkillModelDaoConfig.clearIdentityScope();
        weekBirthdayPersonDaoConfig.clearIdentityScope();
        groupSkillModelDaoConfig.clearIdentityScope();
        postModelDaoConfig.clearIdentityScope();
        thankModelDaoConfig.clearIdentityScope();
        joinUsersWithHobbiesDaoConfig.clearIdentityScope();
        detailVoteDaoConfig.clearIdentityScope();
        optionModelDaoConfig.clearIdentityScope();
        vacationStatisticDaoConfig.clearIdentityScope();
        specializationDaoConfig.clearIdentityScope();
        joinReportWithSpeakerDaoConfig.clearIdentityScope();
        vacationDaoConfig.clearIdentityScope();
        albumPhotoModelDaoConfig.clearIdentityScope();
        albumModelDaoConfig.clearIdentityScope();
        guestSpeakerDaoConfig.clearIdentityScope();
        pollModelDaoConfig.clearIdentityScope();
        groupHobbyModelDaoConfig.clearIdentityScope();
        trustMessageDaoConfig.clearIdentityScope();
        permissionGroupDaoConfig.clearIdentityScope();
        joinUsersWithKnowSkillsDaoConfig.clearIdentityScope();
        joinOptionsWithDetailVoteDaoConfig.clearIdentityScope();
        // The user cache is cleared in the same sweep as the others, so user entities are not left
        // cached while related entities are reloaded.
        userModelDaoConfig.clearIdentityScope();
        attachmentDaoConfig.clearIdentityScope();
        reportDaoConfig.clearIdentityScope();
        thankStatisticModelDaoConfig.clearIdentityScope();
        hobbyModelDaoConfig.clearIdentityScope();
        joinUserWithPermissionGroupDaoConfig.clearIdentityScope();
        thankReasonDaoConfig.clearIdentityScope();
        messageAuthorModelDaoConfig.clearIdentityScope();
        messageExtraDataDaoConfig.clearIdentityScope();
        joinUsersWithInformSkillsDaoConfig.clearIdentityScope();
        chartDataDaoConfig.clearIdentityScope();
        chartOptionDaoConfig.clearIdentityScope();
        chartTopUserDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns a final field set in the constructor, so the same DAO instance comes
     * back on every call for the life of the session. No getter builds anything or looks anything
     * up.
     */
    public MessageModelDao getMessageModelDao() {
        return messageModelDao;
    }

    public CommentModelDao getCommentModelDao() {
        return commentModelDao;
    }

    public TechSkillModelDao getTechSkillModelDao() {
        return techSkillModelDao;
    }

    public WeekBirthdayPersonDao getWeekBirthdayPersonDao() {
        return weekBirthdayPersonDao;
    }

    public GroupSkillModelDao getGroupSkillModelDao() {
        return groupSkillModelDao;
    }

    public PostModelDao getPostModelDao() {
        return postModelDao;
    }

    public ThankModelDao getThankModelDao() {
        return thankModelDao;
    }

    public JoinUsersWithHobbiesDao getJoinUsersWithHobbiesDao() {
        return joinUsersWithHobbiesDao;
    }

    public DetailVoteDao getDetailVoteDao() {
        return detailVoteDao;
    }

    public OptionModelDao getOptionModelDao() {
        return optionModelDao;
    }

    public VacationStatisticDao getVacationStatisticDao() {
        return vacationStatisticDao;
    }

    public SpecializationDao getSpecializationDao() {
        return specializationDao;
    }

    public JoinReportWithSpeakerDao getJoinReportWithSpeakerDao() {
        return joinReportWithSpeakerDao;
    }

    public VacationDao getVacationDao() {
        return vacationDao;
    }

    public AlbumPhotoModelDao getAlbumPhotoModelDao() {
        return albumPhotoModelDao;
    }

    public AlbumModelDao getAlbumModelDao() {
        return albumModelDao;
    }

    public GuestSpeakerDao getGuestSpeakerDao() {
        return guestSpeakerDao;
    }

    public PollModelDao getPollModelDao() {
        return pollModelDao;
    }

    public GroupHobbyModelDao getGroupHobbyModelDao() {
        return groupHobbyModelDao;
    }

    public TrustMessageDao getTrustMessageDao() {
        return trustMessageDao;
    }

    public PermissionGroupDao getPermissionGroupDao() {
        return permissionGroupDao;
    }

    public JoinUsersWithKnowSkillsDao getJoinUsersWithKnowSkillsDao() {
        return joinUsersWithKnowSkillsDao;
    }

    public JoinOptionsWithDetailVoteDao getJoinOptionsWithDetailVoteDao() {
        return joinOptionsWithDetailVoteDao;
    }

    /**
     * This DAO, like every DAO here, carries this session's identity scope. Entities loaded
     * through it are therefore the instances that clear() drops from the cache.
     */
    public UserModelDao getUserModelDao() {
        return userModelDao;
    }

    /**
     * Returns the DAO for the Attachment entity from the report subpackage, built and registered
     * the same way as the DAOs in this package.
     */
    public AttachmentDao getAttachmentDao() {
        return attachmentDao;
    }

    public ReportDao getReportDao() {
        return reportDao;
    }

    public ThankStatisticModelDao getThankStatisticModelDao() {
        return thankStatisticModelDao;
    }

    public HobbyModelDao getHobbyModelDao() {
        return hobbyModelDao;
    }

    public JoinUserWithPermissionGroupDao getJoinUserWithPermissionGroupDao() {
        return joinUserWithPermissionGroupDao;
    }

    public ThankReasonDao getThankReasonDao() {
        return thankReasonDao;
    }

    public MessageAuthorModelDao getMessageAuthorModelDao() {
        return messageAuthorModelDao;
    }

    public MessageExtraDataDao getMessageExtraDataDao() {
        return messageExtraDataDao;
    }

    /**
     * Like every other getter, this one has a matching config field, constructor pair,
     * registration and clear() call above. Removing one of those without the others would break
     * construction, generic lookup or cache clearing for this entity.
     */
    public JoinUsersWithInformSkillsDao getJoinUsersWithInformSkillsDao() {
        return joinUsersWithInformSkillsDao;
    }

    public ChartDataDao getChartDataDao() {
        return chartDataDao;
    }

    public ChartOptionDao getChartOptionDao() {
        return chartOptionDao;
    }

    /**
     * Last of the getters. A new entity added to the session needs its own getter here, as well as
     * a config field, a DAO field, the three constructor steps and a clear() call.
     */
    public ChartTopUserDao getChartTopUserDao() {
        return chartTopUserDao;
    }
}
