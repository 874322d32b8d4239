/*
 * Builds and wires, for one login on one database, the full set of data managers and services that
 * the inherited query-manager base works with, then exposes each of them through getters. The
 * constructor logs in through the superclass and creates the small table managers and link
 * managers first, because the entry managers take them as constructor arguments. It then closes
 * the circle by handing each link manager its two entry managers through setManagers. Last, it
 * registers the managers in the inherited syncTables and managerMapping collections and the 43
 * services in the inherited services list. The two factory methods build fresh instances of this
 * class for other credentials on the same database name.
 */
package com.soldaza.carebook.database;

import com.soldaza.carebook.CBConfiguration;
import com.soldaza.carebook.database.managers.CBCodeTableManager;
import com.soldaza.carebook.database.managers.CBDesalinationConservationManager;
import com.soldaza.carebook.database.managers.CBFindRecoveryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.database.managers.CBImpregnationConservationManager;
import com.soldaza.carebook.database.managers.CBMouldConservationManager;
import com.soldaza.carebook.database.managers.CBOrganicManager;
import com.soldaza.carebook.database.managers.CBPreventiveConservationManager;
import com.soldaza.carebook.database.managers.CBProjectManager;
import com.soldaza.carebook.database.managers.CBRestorationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindRecoveryImageDocumentationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingDesalinationConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingFindRecoveryManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingImageDocumentationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingImpregnationConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingMouldConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingOrganicManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingPreventiveConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingRestorationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedOrganicImageDocumentationManager;
import com.soldaza.carebook.database.managers.multi_combo.CBImpregnationMaterialManager;
import com.soldaza.carebook.database.managers.multi_combo.CBStoragePlaceManager;
import com.soldaza.carebook.database.managers.multi_hierarchic.CBMoreMaterialsManager;
import com.soldaza.carebook.database.managers.tables.CBDesalinateTableManager;
import com.soldaza.carebook.database.managers.tables.CBDryingDesalinationTableManager;
import com.soldaza.carebook.database.managers.tables.CBDryingImpregnationTableManager;
import com.soldaza.carebook.database.managers.tables.CBFindingDimensionTableManager;
import com.soldaza.carebook.database.managers.tables.CBMouldApproachTableManager;
import com.soldaza.carebook.database.managers.tables.CBRestorationApproachTableManager;
import com.soldaza.carebook.database.managers.tables.CBRinsingTableManager;
import com.soldaza.carebook.database.managers.tables.CBThreadSystemTableManager;
import com.soldaza.carebook.database.managers.tables.CBWateringTableManager;
import com.soldaza.carebook.database.services.CBDesalinateService;
import com.soldaza.carebook.database.services.CBDesalinationConservationService;
import com.soldaza.carebook.database.services.CBDryingDesalinationService;
import com.soldaza.carebook.database.services.CBDryingImpregnationService;
import com.soldaza.carebook.database.services.CBFindRecoveryService;
import com.soldaza.carebook.database.services.CBFindingDimensionService;
import com.soldaza.carebook.database.services.CBFindingService;
import com.soldaza.carebook.database.services.CBImageDocumentationService;
import com.soldaza.carebook.database.services.CBImpregnationConservationService;
import com.soldaza.carebook.database.services.CBMouldApproachService;
import com.soldaza.carebook.database.services.CBMouldConservationService;
import com.soldaza.carebook.database.services.CBOrganicService;
import com.soldaza.carebook.database.services.CBPreventiveConservationService;
import com.soldaza.carebook.database.services.CBProjectService;
import com.soldaza.carebook.database.services.CBRestorationApproachService;
import com.soldaza.carebook.database.services.CBRestorationService;
import com.soldaza.carebook.database.services.CBRinsingService;
import com.soldaza.carebook.database.services.CBThreadSystemService;
import com.soldaza.carebook.database.services.CBWateringService;
import com.soldaza.carebook.database.services.code_tables.CBApproachService;
import com.soldaza.carebook.database.services.code_tables.CBBasicMaterialService;
import com.soldaza.carebook.database.services.code_tables.CBChainService;
import com.soldaza.carebook.database.services.code_tables.CBDesalinationMethodService;
import com.soldaza.carebook.database.services.code_tables.CBDryingMethodService;
import com.soldaza.carebook.database.services.code_tables.CBFabricBindingService;
import com.soldaza.carebook.database.services.code_tables.CBFibreAnalysisService;
import com.soldaza.carebook.database.services.code_tables.CBImageTypeService;
import com.soldaza.carebook.database.services.code_tables.CBImpregnationMaterialService;
import com.soldaza.carebook.database.services.code_tables.CBItemService;
import com.soldaza.carebook.database.services.code_tables.CBMoreMaterialsService;
import com.soldaza.carebook.database.services.code_tables.CBProcessingLocationService;
import com.soldaza.carebook.database.services.code_tables.CBProtectiveClassService;
import com.soldaza.carebook.database.services.code_tables.CBProtectiveTypeService;
import com.soldaza.carebook.database.services.code_tables.CBRestorationSolventService;
import com.soldaza.carebook.database.services.code_tables.CBRestorationTreatmentService;
import com.soldaza.carebook.database.services.code_tables.CBShotService;
import com.soldaza.carebook.database.services.code_tables.CBSizeService;
import com.soldaza.carebook.database.services.code_tables.CBSpecificationService;
import com.soldaza.carebook.database.services.code_tables.CBStoragePlaceService;
import com.soldaza.carebook.database.services.code_tables.CBThreadRotationService;
import com.soldaza.carebook.database.services.code_tables.CBTimeService;
import com.soldaza.carebook.database.services.code_tables.CBWateringMethodService;
import com.soldaza.carebook.database.services.code_tables.CBWateringSolventService;
import com.soldaza.xbook_spring.manager.AbstractSpringQueryManager;

import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractQueryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.GroupManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.ProjectRightManager;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The generic arguments fix the inherited project-manager and input-unit-manager slots to
 * CBProjectManager and CBFindingManager, so the constructor can assign those types there and
 * getAbstractInputUnitManager can return CBFindingManager. Every field declared here is final and
 * set once in the constructor, so a caller that needs different credentials gets a new instance
 * from createNewManager instead of changing this one.
 */
public class CBQueryManager extends AbstractSpringQueryManager<CBProjectManager, CBFindingManager> {
    private final static Logger logger = LogManager.getLogger(CBQueryManager.class);
    /**
     * Holds exactly the nine entry managers, in the order the constructor adds them: finding,
     * organic, find recovery, image documentation, preventive, mould, desalination, impregnation,
     * restoration. The table, material and link managers are not in it.
     */
    private final ArrayList<AbstractBaseEntryManager> managers;
    /**
     * Built from the inherited userManager and connection; getProjectRightManager and getPrManager
     * both return this same object.
     */
    private final ProjectRightManager prManager;
    private final GroupManager groupManager;
    /**
     * Each of these nine table managers is passed to exactly one entry manager's constructor:
     * thread system to organic, mould approach to mould, desalinate, rinsing and drying
     * desalination to desalination, watering and drying impregnation to impregnation, restoration
     * approach to restoration, finding dimension to finding. All nine go into managerMapping; none
     * goes into syncTables.
     */
    private final CBThreadSystemTableManager threadsystemOneTableManager;
    private final CBMouldApproachTableManager mouldApproachTableManager;
    private final CBDesalinateTableManager desalinateTableManager;
    private final CBRinsingTableManager rinsingTableManager;
    private final CBDryingDesalinationTableManager dryingDesalinationTableManager;
    private final CBWateringTableManager wateringTableManager;
    private final CBDryingImpregnationTableManager dryingImpregnationTableManager;
    private final CBRestorationApproachTableManager restorationApproachTableManager;
    private final CBFindingDimensionTableManager findingDimensionTableManager;


    /**
     * The nine entry managers below, together with the finding manager held in the inherited
     * input-unit slot, each appear in the managers list, in syncTables and in managerMapping.
     */
    private final CBOrganicManager organicManager;
    private final CBFindRecoveryManager findRecoveryManager;
    private final CBImageDocumentationManager imageDocumentationManager;
    private final CBPreventiveConservationManager preventiveConservationManager;
    private final CBMouldConservationManager mouldConservationManager;
    private final CBDesalinationConservationManager desalinationConservationManager;
    private final CBImpregnationConservationManager impregnationConservationManager;
    private final CBRestorationManager restorationManager;
    /**
     * Passed to the preventive conservation manager and the impregnation conservation manager
     * respectively; both are registered in managerMapping but not in syncTables.
     */
    private final CBStoragePlaceManager storagePlaceManager;
    private final CBImpregnationMaterialManager impregnationMaterialManager;

    /**
     * Handed to the finding manager's constructor and registered in managerMapping, not in
     * syncTables.
     */
    private final CBMoreMaterialsManager moreMaterialsManager;

    /**
     * Ten link managers, each built with only the number, connection and database name; their two
     * endpoint managers are attached later through setManagers. All ten go into syncTables and
     * managerMapping.
     */
    private final CBCrossLinkedFindingOrganicManager crossLinkedFindingOrganicManager;
    private final CBCrossLinkedFindingDesalinationConservationManager crossLinkedFindingDesalinationConservationManager;
    private final CBCrossLinkedFindingFindRecoveryManager crossLinkedFindingFindRecoveryManager;
    private final CBCrossLinkedFindingImageDocumentationManager crossLinkedFindingImageDocumentationManager;
    private final CBCrossLinkedFindingImpregnationConservationManager crossLinkedFindingImpregnationConservationManager;
    private final CBCrossLinkedFindingMouldConservationManager crossLinkedFindingMouldConservationManager;
    private final CBCrossLinkedFindingPreventiveConservationManager crossLinkedFindingPreventiveConservationManager;
    private final CBCrossLinkedFindingRestorationManager crossLinkedFindingRestorationManager;
    private final CBCrossLinkedOrganicImageDocumentationManager crossLinkedOrganicImageDocumentationManager;
    private final CBCrossLinkedFindRecoveryImageDocumentationManager crossLinkedFindRecoveryImageDocumentationManager;
    /**
     * Forty-three services, each created with a no-argument constructor and added to the inherited
     * services list in the same order as these declarations; none is given a connection or manager
     * in this class.
     */
    private final CBProjectService projectService;
    private final CBDesalinationConservationService desalinationConservationService;
    /**
     * Typed CBChainService although the field and its getter use the thread-system-function name;
     * it is a separate object from threadSystemOneService.
     */
    private final CBChainService threadSystemFunctionService;
    private final CBProcessingLocationService processingLocationService;
    private final CBItemService itemService;
    private final CBOrganicService organicService;
    private final CBMoreMaterialsService moreMaterialsService;
    private final CBDesalinationMethodService desalinationMethodService;
    private final CBStoragePlaceService storagePlaceService;
    private final CBPreventiveConservationService preventiveConservationService;
    private final CBThreadSystemService threadSystemOneService;
    private final CBFibreAnalysisService fibreAnalysisService;
    private final CBThreadRotationService threadRotationService;
    private final CBBasicMaterialService basicMaterialService;
    private final CBTimeService timeService;
    private final CBFabricBindingService fabricBindingService;
    private final CBFindRecoveryService findRecoveryService;
    private final CBImageDocumentationService imageDocumentationService;
    private final CBMouldConservationService mouldConservationService;
    private final CBImpregnationConservationService impregnationConservationService;
    private final CBRestorationService restorationService;
    private final CBFindingService findingService;
    private final CBImageTypeService imageTypeService;
    private final CBSpecificationService specificationService;
    private final CBProtectiveClassService protectiveClassService;
    private final CBProtectiveTypeService protectiveTypeService;
    private final CBApproachService approachService;
    private final CBMouldApproachService mouldApproachService;
    private final CBDesalinateService desalinateService;
    private final CBDryingDesalinationService dryingDesalinationService;
    private final CBRinsingService rinsingService;
    private final CBDryingMethodService dryingMethodService;
    private final CBWateringMethodService wateringMethodService;
    private final CBSizeService sizeService;
    private final CBWateringSolventService wateringSolventService;
    private final CBDryingImpregnationService dryingImpregnationService;
    private final CBWateringService wateringService;
    private final CBRestorationSolventService restorationSolventService;
    private final CBRestorationTreatmentService restorationTreatmentService;
    private final CBRestorationApproachService restorationApproachService;
    private final CBImpregnationMaterialService impregnationMaterialService;
    private final CBShotService shotService;
    private final CBFindingDimensionService findingDimensionService;


    /**
     * Construction order matters: login, then table and link managers, then the code table
     * manager, then the entry managers that take those as arguments, then setManagers on the
     * links, then registration, then services. Moving an entry manager's construction above a
     * manager it takes would pass a null into its constructor, because final fields are still
     * unset at that point.
     */
    public CBQueryManager(String name, String password, String databaseName) throws NotLoggedInException {
        // Must run first, and a failed login throws NotLoggedInException before any field here is
        // set. The inherited conn, userManager, languageManager and dbName used below are not
        // assigned in this constructor, so they have to be ready once this call returns.
        super(name, password);
        // The same value, -1, is passed to every manager below whose constructor takes a number;
        // ProjectRightManager, GroupManager and the code table manager do not take it.
        int dataBaseNumber = -1;


        // Filled only by the nine managers.add calls further down; the list is created before any
        // manager so those calls never see a null.
        managers = new ArrayList<>();

        // create the toplevel
        this.projectManager = new CBProjectManager(dataBaseNumber, conn, this.dbName, this.userManager);
        // The project manager assigned just above is the only manager that also receives
        // userManager before the entry managers; the rights and group managers that follow are
        // built from the user manager and connection but are not put in managerMapping or
        // syncTables.
        this.prManager = new ProjectRightManager(userManager, conn, databaseName);
        this.groupManager = new GroupManager(userManager, conn, databaseName);

        // Built before the entry managers because their constructors take these instances; each
        // one needs only the number, connection and database name, so their own order does not
        // matter.
        this.threadsystemOneTableManager = new CBThreadSystemTableManager(dataBaseNumber, conn, databaseName);
        this.mouldApproachTableManager = new CBMouldApproachTableManager(dataBaseNumber, conn, databaseName);
        this.desalinateTableManager = new CBDesalinateTableManager(dataBaseNumber, conn, databaseName);
        this.rinsingTableManager = new CBRinsingTableManager(dataBaseNumber, conn, databaseName);
        this.dryingDesalinationTableManager = new CBDryingDesalinationTableManager(dataBaseNumber, conn, databaseName);
        this.wateringTableManager = new CBWateringTableManager(dataBaseNumber, conn, databaseName);
        this.dryingImpregnationTableManager = new CBDryingImpregnationTableManager(dataBaseNumber, conn, databaseName);
        this.restorationApproachTableManager = new CBRestorationApproachTableManager(dataBaseNumber, conn, databaseName);
        this.findingDimensionTableManager = new CBFindingDimensionTableManager(dataBaseNumber, conn, databaseName);

        // Storage place goes to the preventive conservation manager and impregnation material to
        // the impregnation conservation manager, so both must exist before those two are built.
        this.storagePlaceManager = new CBStoragePlaceManager(dataBaseNumber, conn, databaseName);
        this.impregnationMaterialManager = new CBImpregnationMaterialManager(dataBaseNumber, conn, databaseName);

        // Required by the finding manager's constructor a few lines down, so it has to be created
        // before it.
        this.moreMaterialsManager = new CBMoreMaterialsManager(dataBaseNumber, conn, databaseName);

        // Link managers come before every entry manager because the entry managers take them as
        // constructor arguments, while the links receive their endpoints only later through
        // setManagers; this two-step setup is what lets the two sides refer to each other.
        this.crossLinkedFindingOrganicManager = new CBCrossLinkedFindingOrganicManager(dataBaseNumber, conn, databaseName);
        this.crossLinkedFindingDesalinationConservationManager = new CBCrossLinkedFindingDesalinationConservationManager(dataBaseNumber, conn, databaseName);
        this.crossLinkedFindingFindRecoveryManager = new CBCrossLinkedFindingFindRecoveryManager(dataBaseNumber, conn, databaseName);
        this.crossLinkedFindingImageDocumentationManager = new CBCrossLinkedFindingImageDocumentationManager(dataBaseNumber, conn, databaseName);
        this.crossLinkedFindingImpregnationConservationManager = new CBCrossLinkedFindingImpregnationConservationManager(dataBaseNumber, conn, databaseName);
        this.crossLinkedFindingMouldConservationManager = new CBCrossLinkedFindingMouldConservationManager(dataBaseNumber, conn, databaseName);
        this.crossLinkedFindingPreventiveConservationManager = new CBCrossLinkedFindingPreventiveConservationManager(dataBaseNumber, conn, databaseName);
        this.crossLinkedFindingRestorationManager = new CBCrossLinkedFindingRestorationManager(dataBaseNumber, conn, databaseName);
        this.crossLinkedOrganicImageDocumentationManager = new CBCrossLinkedOrganicImageDocumentationManager(dataBaseNumber, conn, databaseName);
        this.crossLinkedFindRecoveryImageDocumentationManager = new CBCrossLinkedFindRecoveryImageDocumentationManager(dataBaseNumber, conn, databaseName);

        // Unlike the other managers this one is built from the inherited languageManager and takes
        // no number; it is assigned to the inherited codeTableManager slot and is not added to
        // managerMapping.
        this.codeTableManager = new CBCodeTableManager(this.languageManager, conn, databaseName);
        // The finding manager gets seven of the link managers, all except the finding–organic one,
        // which goes to the organic manager instead, plus the more-materials and finding-dimension
        // managers. It is stored in the inherited input-unit slot, which is what
        // getAbstractInputUnitManager returns.
        this.inputUnitManager = new CBFindingManager(dataBaseNumber, conn, databaseName, this.userManager, this.languageManager, this.crossLinkedFindingDesalinationConservationManager, this.crossLinkedFindingFindRecoveryManager, this.crossLinkedFindingImageDocumentationManager, this.crossLinkedFindingImpregnationConservationManager, this.crossLinkedFindingMouldConservationManager, this.crossLinkedFindingPreventiveConservationManager, this.crossLinkedFindingRestorationManager, this.moreMaterialsManager, this.findingDimensionTableManager);

        // First entry of the managers list; the remaining entry managers are appended directly
        // after each is built, so the list order follows the construction order below.
        managers.add(this.inputUnitManager);

        // Receives the thread-system table manager and both links that touch organic entries:
        // finding–organic and organic–image documentation.
        this.organicManager = new CBOrganicManager(dataBaseNumber, conn, databaseName, this.userManager, this.threadsystemOneTableManager, this.crossLinkedFindingOrganicManager, this.crossLinkedOrganicImageDocumentationManager);
        managers.add(this.organicManager);

        // Receives the finding–find recovery link and the find recovery–image documentation link,
        // the same two objects later wired to it through setManagers.
        this.findRecoveryManager = new CBFindRecoveryManager(dataBaseNumber, conn, databaseName, this.userManager, this.crossLinkedFindingFindRecoveryManager, this.crossLinkedFindRecoveryImageDocumentationManager);
        managers.add(this.findRecoveryManager);

        // Receives all three links whose second endpoint is image documentation: from finding,
        // from organic and from find recovery.
        this.imageDocumentationManager = new CBImageDocumentationManager(dataBaseNumber, conn, databaseName, this.userManager, this.crossLinkedFindingImageDocumentationManager, this.crossLinkedOrganicImageDocumentationManager, this.crossLinkedFindRecoveryImageDocumentationManager);
        managers.add(this.imageDocumentationManager);

        // Receives the storage place manager built earlier and the finding–preventive conservation
        // link.
        this.preventiveConservationManager = new CBPreventiveConservationManager(dataBaseNumber, conn, databaseName, this.userManager, this.storagePlaceManager, this.crossLinkedFindingPreventiveConservationManager);
        managers.add(this.preventiveConservationManager);

        // Receives the mould approach table manager and the finding–mould conservation link.
        this.mouldConservationManager = new CBMouldConservationManager(dataBaseNumber, conn, databaseName, this.userManager, this.mouldApproachTableManager, this.crossLinkedFindingMouldConservationManager);
        managers.add(this.mouldConservationManager);

        // Receives three table managers, desalinate, rinsing and drying desalination, and the
        // finding–desalination conservation link.
        this.desalinationConservationManager = new CBDesalinationConservationManager(dataBaseNumber, conn, databaseName, this.userManager, this.desalinateTableManager, this.rinsingTableManager, this.dryingDesalinationTableManager, this.crossLinkedFindingDesalinationConservationManager);
        managers.add(this.desalinationConservationManager);

        // Receives two table managers, watering and drying impregnation, the finding–impregnation
        // conservation link and the impregnation material manager.
        this.impregnationConservationManager = new CBImpregnationConservationManager(dataBaseNumber, conn, databaseName, this.userManager, this.wateringTableManager, this.dryingImpregnationTableManager, this.crossLinkedFindingImpregnationConservationManager, this.impregnationMaterialManager);
        managers.add(this.impregnationConservationManager);

        // Last entry manager; after this line every endpoint needed by setManagers exists, which
        // is why the wiring below cannot move above it.
        this.restorationManager = new CBRestorationManager(dataBaseNumber, conn, databaseName, this.userManager, this.restorationApproachTableManager, this.crossLinkedFindingRestorationManager);
        managers.add(this.restorationManager);

        //setting sub managers
        crossLinkedFindingOrganicManager.setManagers(inputUnitManager, organicManager);
        // These calls, together with the one for the finding–organic link just above, give each
        // link its two endpoints, left side first: the finding manager for the eight finding
        // links, organic or find recovery ahead of image documentation for the other two. They
        // must stay after all entry managers are built, and a new link type needs both its
        // constructor line above and a call here.
        crossLinkedFindingDesalinationConservationManager.setManagers(inputUnitManager, desalinationConservationManager);
        crossLinkedFindingFindRecoveryManager.setManagers(inputUnitManager, findRecoveryManager);
        crossLinkedFindingImageDocumentationManager.setManagers(inputUnitManager, imageDocumentationManager);
        crossLinkedFindingImpregnationConservationManager.setManagers(inputUnitManager, impregnationConservationManager);
        crossLinkedFindingMouldConservationManager.setManagers(inputUnitManager, mouldConservationManager);
        crossLinkedFindingPreventiveConservationManager.setManagers(inputUnitManager, preventiveConservationManager);
        crossLinkedFindingRestorationManager.setManagers(inputUnitManager, restorationManager);
        crossLinkedOrganicImageDocumentationManager.setManagers(organicManager, imageDocumentationManager);
        crossLinkedFindRecoveryImageDocumentationManager.setManagers(findRecoveryManager, imageDocumentationManager);

        // Registers the nine entry managers, starting with the finding manager, in the inherited
        // syncTables collection; the project, table, code table and material managers are not
        // added.
        syncTables.add(inputUnitManager);
        syncTables.add(organicManager);
        syncTables.add(findRecoveryManager);
        syncTables.add(imageDocumentationManager);
        syncTables.add(preventiveConservationManager);
        syncTables.add(mouldConservationManager);
        syncTables.add(desalinationConservationManager);
        syncTables.add(impregnationConservationManager);
        syncTables.add(restorationManager);

        // The ten link managers follow the entry managers, so syncTables ends up with nineteen
        // entries in total, entry managers first.
        syncTables.add(crossLinkedFindingOrganicManager);
        syncTables.add(crossLinkedFindingDesalinationConservationManager);
        syncTables.add(crossLinkedFindingFindRecoveryManager);
        syncTables.add(crossLinkedFindingImageDocumentationManager);
        syncTables.add(crossLinkedFindingImpregnationConservationManager);
        syncTables.add(crossLinkedFindingMouldConservationManager);
        syncTables.add(crossLinkedFindingPreventiveConservationManager);
        syncTables.add(crossLinkedFindingRestorationManager);
        syncTables.add(crossLinkedOrganicImageDocumentationManager);
        syncTables.add(crossLinkedFindRecoveryImageDocumentationManager);

        // Registers 32 managers under their own table names, project manager first, so the base
        // class can look a manager up by table name. A new table-backed manager needs a line here
        // to be found that way.
        this.managerMapping.put(this.projectManager.getTableName(), this.projectManager);

        // The nine table managers, then storage place, impregnation material and more materials;
        // these are only reachable by table name through this mapping, not through syncTables.
        this.managerMapping.put(this.threadsystemOneTableManager.getTableName(), this.threadsystemOneTableManager);
        this.managerMapping.put(this.mouldApproachTableManager.getTableName(), this.mouldApproachTableManager);
        this.managerMapping.put(this.desalinateTableManager.getTableName(), this.desalinateTableManager);
        this.managerMapping.put(this.rinsingTableManager.getTableName(), this.rinsingTableManager);
        this.managerMapping.put(this.dryingDesalinationTableManager.getTableName(), this.dryingDesalinationTableManager);
        this.managerMapping.put(this.wateringTableManager.getTableName(), this.wateringTableManager);
        this.managerMapping.put(this.dryingImpregnationTableManager.getTableName(), this.dryingImpregnationTableManager);
        this.managerMapping.put(this.restorationApproachTableManager.getTableName(), this.restorationApproachTableManager);
        this.managerMapping.put(this.findingDimensionTableManager.getTableName(), this.findingDimensionTableManager);
        this.managerMapping.put(this.storagePlaceManager.getTableName(), this.storagePlaceManager);
        this.managerMapping.put(this.impregnationMaterialManager.getTableName(), this.impregnationMaterialManager);
        this.managerMapping.put(this.moreMaterialsManager.getTableName(), this.moreMaterialsManager);

        // The ten link managers, keyed by the table name each reports through getTableName.
        this.managerMapping.put(this.crossLinkedFindingOrganicManager.getTableName(), this.crossLinkedFindingOrganicManager);
        this.managerMapping.put(this.crossLinkedFindingDesalinationConservationManager.getTableName(), this.crossLinkedFindingDesalinationConservationManager);
        this.managerMapping.put(this.crossLinkedFindingFindRecoveryManager.getTableName(), this.crossLinkedFindingFindRecoveryManager);
        this.managerMapping.put(this.crossLinkedFindingImageDocumentationManager.getTableName(), this.crossLinkedFindingImageDocumentationManager);
        this.managerMapping.put(this.crossLinkedFindingImpregnationConservationManager.getTableName(), this.crossLinkedFindingImpregnationConservationManager);
        this.managerMapping.put(this.crossLinkedFindingMouldConservationManager.getTableName(), this.crossLinkedFindingMouldConservationManager);
        this.managerMapping.put(this.crossLinkedFindingPreventiveConservationManager.getTableName(), this.crossLinkedFindingPreventiveConservationManager);
        this.managerMapping.put(this.crossLinkedFindingRestorationManager.getTableName(), this.crossLinkedFindingRestorationManager);
        this.managerMapping.put(this.crossLinkedOrganicImageDocumentationManager.getTableName(), this.crossLinkedOrganicImageDocumentationManager);
        this.managerMapping.put(this.crossLinkedFindRecoveryImageDocumentationManager.getTableName(), this.crossLinkedFindRecoveryImageDocumentationManager);

        // The entry managers come last; the finding manager is read back from the inherited
        // input-unit slot assigned earlier in the constructor.
        this.managerMapping.put(this.inputUnitManager.getTableName(), this.inputUnitManager);
        this.managerMapping.put(this.organicManager.getTableName(), this.organicManager);
        this.managerMapping.put(this.findRecoveryManager.getTableName(), this.findRecoveryManager);
        this.managerMapping.put(this.imageDocumentationManager.getTableName(), this.imageDocumentationManager);
        this.managerMapping.put(this.preventiveConservationManager.getTableName(), this.preventiveConservationManager);
        this.managerMapping.put(this.mouldConservationManager.getTableName(), this.mouldConservationManager);
        this.managerMapping.put(this.desalinationConservationManager.getTableName(), this.desalinationConservationManager);
        this.managerMapping.put(this.impregnationConservationManager.getTableName(), this.impregnationConservationManager);
        this.managerMapping.put(this.restorationManager.getTableName(), this.restorationManager);
        // Each service is built with no arguments and holds no reference to the connection or
        // managers created above, so this block does not depend on the earlier steps.
        projectService = new CBProjectService();
        desalinationConservationService = new CBDesalinationConservationService();
        threadSystemFunctionService = new CBChainService();
        processingLocationService = new CBProcessingLocationService();
        itemService = new CBItemService();
        organicService = new CBOrganicService();
        moreMaterialsService = new CBMoreMaterialsService();
        desalinationMethodService = new CBDesalinationMethodService();
        storagePlaceService = new CBStoragePlaceService();
        preventiveConservationService = new CBPreventiveConservationService();
        threadSystemOneService = new CBThreadSystemService();
        fibreAnalysisService = new CBFibreAnalysisService();
        threadRotationService = new CBThreadRotationService();
        basicMaterialService = new CBBasicMaterialService();
        timeService = new CBTimeService();
        fabricBindingService = new CBFabricBindingService();
        findRecoveryService = new CBFindRecoveryService();
        imageDocumentationService = new CBImageDocumentationService();
        mouldConservationService = new CBMouldConservationService();
        impregnationConservationService = new CBImpregnationConservationService();
        restorationService = new CBRestorationService();
        findingService = new CBFindingService();
        imageTypeService = new CBImageTypeService();
        specificationService = new CBSpecificationService();
        protectiveClassService = new CBProtectiveClassService();
        protectiveTypeService = new CBProtectiveTypeService();
        approachService = new CBApproachService();
        mouldApproachService = new CBMouldApproachService();
        desalinateService = new CBDesalinateService();
        dryingDesalinationService = new CBDryingDesalinationService();
        rinsingService = new CBRinsingService();
        dryingMethodService = new CBDryingMethodService();
        wateringMethodService = new CBWateringMethodService();
        sizeService = new CBSizeService();
        wateringSolventService = new CBWateringSolventService();
        dryingImpregnationService = new CBDryingImpregnationService();
        wateringService = new CBWateringService();
        restorationSolventService = new CBRestorationSolventService();
        restorationTreatmentService = new CBRestorationTreatmentService();
        restorationApproachService = new CBRestorationApproachService();
        impregnationMaterialService = new CBImpregnationMaterialService();
        shotService = new CBShotService();
        findingDimensionService = new CBFindingDimensionService();

        // The order of adds matches the field declarations, starting with the project service; any
        // new service needs a field, a construction line above and an add here to be in the
        // inherited list.
        services.add(projectService);
        services.add(desalinationConservationService);
        services.add(threadSystemFunctionService);
        services.add(processingLocationService);
        services.add(itemService);
        services.add(organicService);
        services.add(moreMaterialsService);
        services.add(desalinationMethodService);
        services.add(storagePlaceService);
        services.add(preventiveConservationService);
        services.add(threadSystemOneService);
        services.add(fibreAnalysisService);
        services.add(threadRotationService);
        services.add(basicMaterialService);
        services.add(timeService);
        services.add(fabricBindingService);
        services.add(findRecoveryService);
        services.add(imageDocumentationService);
        services.add(mouldConservationService);
        services.add(impregnationConservationService);
        services.add(restorationService);
        services.add(findingService);
        services.add(imageTypeService);
        services.add(specificationService);
        services.add(protectiveClassService);
        services.add(protectiveTypeService);
        services.add(approachService);
        services.add(mouldApproachService);
        services.add(desalinateService);
        services.add(dryingDesalinationService);
        services.add(rinsingService);
        services.add(dryingMethodService);
        services.add(wateringMethodService);
        services.add(sizeService);
        services.add(wateringSolventService);
        services.add(dryingImpregnationService);
        services.add(wateringService);
        services.add(restorationSolventService);
        services.add(restorationTreatmentService);
        services.add(restorationApproachService);
        services.add(impregnationMaterialService);
        services.add(shotService);
        services.add(findingDimensionService);
    }


    /**
     * A login failure for the update account surfaces as NotLoggedInException from the
     * constructor, not as a null result.
     */
    @Override
    public AbstractQueryManager createDBUpdateLocalManager() throws NotLoggedInException {
        // Builds a second query manager on the same database name under the update account of the
        // settings (default "root" without a password). That manager goes through the full login
        // and setup in the constructor.
        return new CBQueryManager(CBConfiguration.configXBook.get(CBConfiguration.DB_UPDATE_USER, "root"),
                CBConfiguration.configXBook.get(CBConfiguration.DB_UPDATE_PASSWORD, ""), this.dbName);
    }

    /**
     * Reuses this instance's database name with the given credentials; the result is a separate
     * object with its own managers and services, built by the same constructor, and a failed login
     * throws instead of returning.
     */
    @Override
    public AbstractQueryManager createNewManager(String userName, String password) throws NotLoggedInException {
        return new CBQueryManager(userName, password, this.dbName);
    }

    /**
     * Returns the rights manager built in the constructor, the same object that getPrManager
     * returns.
     */
    @Override
    public ProjectRightManager getProjectRightManager() {
        return this.prManager;
    }

    /**
     * Returns the group manager built in the constructor from the user manager and connection.
     */
    @Override
    public GroupManager getGroupManager() {
        return this.groupManager;
    }


    /**
     * Delegates to the superclass; the override only narrows the return type to CBFindingManager
     * through the class's generic argument, so callers need no cast.
     */
    @Override
    public CBFindingManager getAbstractInputUnitManager() {
        return super.getAbstractInputUnitManager();
    }

    /**
     * Returns the live list, not a copy, so adding or removing through the result changes the
     * nine-entry list this instance holds.
     */
    public ArrayList<AbstractBaseEntryManager> getManagers() {
        return this.managers;
    }

    /**
     * Returns the project service, which is also the first entry of the inherited services list.
     */
    @Override
    public CBProjectService getProjectService() {
        return this.projectService;
    }

    /**
     * Returns the same object as getProjectRightManager.
     */
    public ProjectRightManager getPrManager() {
        return prManager;
    }

    /**
     * Returns the same thread-system table manager instance that was passed to the organic
     * manager's constructor and registered in managerMapping.
     */
    public CBThreadSystemTableManager getThreadsystemOneTableManager() {
        return threadsystemOneTableManager;
    }

    public CBMouldApproachTableManager getMouldApproachTableManager() {
        return mouldApproachTableManager;
    }

    public CBDesalinateTableManager getDesalinateTableManager() {
        return desalinateTableManager;
    }

    public CBRinsingTableManager getRinsingTableManager() {
        return rinsingTableManager;
    }

    public CBDryingDesalinationTableManager getDryingDesalinationTableManager() {
        return dryingDesalinationTableManager;
    }

    public CBWateringTableManager getWateringTableManager() {
        return wateringTableManager;
    }

    public CBFindingDimensionTableManager getFindingDimensionTableManager() {
        return findingDimensionTableManager;
    }

    /**
     * The entry-manager getters from here on return the same instances that sit in the managers
     * list, in syncTables and in managerMapping.
     */
    public CBOrganicManager getOrganicManager() {
        return organicManager;
    }

    public CBFindRecoveryManager getFindRecoveryManager() {
        return findRecoveryManager;
    }

    public CBImageDocumentationManager getImageDocumentationManager() {
        return imageDocumentationManager;
    }

    public CBPreventiveConservationManager getPreventiveConservationManager() {
        return preventiveConservationManager;
    }

    public CBMouldConservationManager getMouldConservationManager() {
        return mouldConservationManager;
    }

    public CBDesalinationConservationManager getDesalinationConservationManager() {
        return desalinationConservationManager;
    }

    public CBImpregnationConservationManager getImpregnationConservationManager() {
        return impregnationConservationManager;
    }

    public CBRestorationManager getRestorationManager() {
        return restorationManager;
    }

    /**
     * Returns the instance passed to the preventive conservation manager; it is registered in
     * managerMapping but not in syncTables.
     */
    public CBStoragePlaceManager getStoragePlaceManager() {
        return storagePlaceManager;
    }

    public CBImpregnationMaterialManager getImpregnationMaterialManager() {
        return impregnationMaterialManager;
    }

    public CBMoreMaterialsManager getMoreMaterialsManager() {
        return moreMaterialsManager;
    }

    /**
     * Each link getter returns a manager whose endpoints were set in the constructor; this one
     * links the finding manager and the organic manager.
     */
    public CBCrossLinkedFindingOrganicManager getCrossLinkedFindingOrganicManager() {
        return crossLinkedFindingOrganicManager;
    }

    public CBCrossLinkedFindingDesalinationConservationManager getCrossLinkedFindingDesalinationConservationManager() {
        return crossLinkedFindingDesalinationConservationManager;
    }

    public CBCrossLinkedFindingFindRecoveryManager getCrossLinkedFindingFindRecoveryManager() {
        return crossLinkedFindingFindRecoveryManager;
    }

    public CBCrossLinkedFindingImageDocumentationManager getCrossLinkedFindingImageDocumentationManager() {
        return crossLinkedFindingImageDocumentationManager;
    }

    public CBCrossLinkedFindingImpregnationConservationManager getCrossLinkedFindingImpregnationConservationManager() {
        return crossLinkedFindingImpregnationConservationManager;
    }

    public CBCrossLinkedFindingMouldConservationManager getCrossLinkedFindingMouldConservationManager() {
        return crossLinkedFindingMouldConservationManager;
    }

    public CBCrossLinkedFindingPreventiveConservationManager getCrossLinkedFindingPreventiveConservationManager() {
        return crossLinkedFindingPreventiveConservationManager;
    }

    public CBCrossLinkedFindingRestorationManager getCrossLinkedFindingRestorationManager() {
        return crossLinkedFindingRestorationManager;
    }

    public CBCrossLinkedOrganicImageDocumentationManager getCrossLinkedOrganicImageDocumentationManager() {
        return crossLinkedOrganicImageDocumentationManager;
    }

    public CBCrossLinkedFindRecoveryImageDocumentationManager getCrossLinkedFindRecoveryImageDocumentationManager() {
        return crossLinkedFindRecoveryImageDocumentationManager;
    }

    /**
     * The service getters from here on return the instances created with no arguments in the
     * constructor, the same objects held in the inherited services list.
     */
    public CBDesalinationConservationService getDesalinationConservationService() {
        return desalinationConservationService;
    }

    /**
     * Returns a CBChainService, the object stored under the thread-system-function name.
     */
    public CBChainService getThreadSystemFunctionService() {
        return threadSystemFunctionService;
    }

    public CBProcessingLocationService getProcessingLocationService() {
        return processingLocationService;
    }

    public CBItemService getItemService() {
        return itemService;
    }

    public CBOrganicService getOrganicService() {
        return organicService;
    }

    public CBMoreMaterialsService getMoreMaterialsService() {
        return moreMaterialsService;
    }

    public CBDesalinationMethodService getDesalinationMethodService() {
        return desalinationMethodService;
    }

    public CBStoragePlaceService getStoragePlaceService() {
        return storagePlaceService;
    }

    public CBPreventiveConservationService getPreventiveConservationService() {
        return preventiveConservationService;
    }

    /**
     * Returns the CBThreadSystemService, a different object from the one returned by
     * getThreadSystemFunctionService.
     */
    public CBThreadSystemService getThreadSystemOneService() {
        return threadSystemOneService;
    }

    public CBFibreAnalysisService getFibreAnalysisService() {
        return fibreAnalysisService;
    }

    public CBThreadRotationService getThreadRotationService() {
        return threadRotationService;
    }

    public CBBasicMaterialService getBasicMaterialService() {
        return basicMaterialService;
    }

    public CBTimeService getTimeService() {
        return timeService;
    }

    public CBFabricBindingService getFabricBindingService() {
        return fabricBindingService;
    }

    public CBFindRecoveryService getFindRecoveryService() {
        return findRecoveryService;
    }

    public CBImageDocumentationService getImageDocumentationService() {
        return imageDocumentationService;
    }

    public CBMouldConservationService getMouldConservationService() {
        return mouldConservationService;
    }

    public CBImpregnationConservationService getImpregnationConservationService() {
        return impregnationConservationService;
    }

    public CBRestorationService getRestorationService() {
        return restorationService;
    }

    public CBFindingService getFindingService() {
        return findingService;
    }

    public CBImageTypeService getImageTypeService() {
        return imageTypeService;
    }

    public CBSpecificationService getSpecificationService() {
        return specificationService;
    }

    public CBProtectiveClassService getProtectiveClassService() {
        return protectiveClassService;
    }

    public CBProtectiveTypeService getProtectiveTypeService() {
        return protectiveTypeService;
    }

    public CBApproachService getApproachService() {
        return approachService;
    }

    public CBMouldApproachService getMouldApproachService() {
        return mouldApproachService;
    }

    public CBDesalinateService getDesalinateService() {
        return desalinateService;
    }

    public CBDryingDesalinationService getDryingDesalinationService() {
        return dryingDesalinationService;
    }

    public CBRinsingService getRinsingService() {
        return rinsingService;
    }

    public CBDryingMethodService getDryingMethodService() {
        return dryingMethodService;
    }

    public CBWateringMethodService getWateringMethodService() {
        return wateringMethodService;
    }

    public CBSizeService getSizeService() {
        return sizeService;
    }

    public CBWateringSolventService getWateringSolventService() {
        return wateringSolventService;
    }

    public CBDryingImpregnationService getDryingImpregnationService() {
        return dryingImpregnationService;
    }

    public CBWateringService getWateringService() {
        return wateringService;
    }

    public CBRestorationSolventService getRestorationSolventService() {
        return restorationSolventService;
    }

    public CBRestorationTreatmentService getRestorationTreatmentService() {
        return restorationTreatmentService;
    }

    public CBRestorationApproachService getRestorationApproachService() {
        return restorationApproachService;
    }

    public CBImpregnationMaterialService getImpregnationMaterialService() {
        return impregnationMaterialService;
    }

    public CBShotService getShotService() {
        return shotService;
    }

    /**
     * Returns the last service added to the inherited services list.
     */
    public CBFindingDimensionService getFindingDimensionService() {
        return findingDimensionService;
    }
}
