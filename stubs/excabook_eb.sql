-- Stand-in of the local excavation-book database that CBExcaBookFeatureServiceOffline reads
-- (loaded by mariadb.sh): only the tables and columns its queries read, and a few rows matching
-- the EB features of seed.json. Places form a hierarchy through ParentID (0 = top level).
DROP DATABASE IF EXISTS excabook_eb;
CREATE DATABASE excabook_eb CHARACTER SET utf8mb4;
USE excabook_eb;

CREATE TABLE project (
    ProjectID INT, ProjectDatabaseNumber INT, Deleted CHAR(1),
    ProjectName VARCHAR(150), ActivityNumber VARCHAR(100), CompanyName VARCHAR(50)
);
CREATE TABLE inputunit (
    ID INT, DatabaseNumber INT, ProjectID INT, ProjectDatabaseNumber INT, Deleted CHAR(1),
    FeatureNumber INT, BriefDescription VARCHAR(255),
    LocationDescriptionID INT, LocationDescriptionDatabaseNumber INT
);
CREATE TABLE map_feature_finding (
    FeatureID INT, FeatureDatabaseNumber INT, FindingID INT, FindingDatabaseNumber INT,
    ProjectID INT, ProjectDatabaseNumber INT, Deleted CHAR(1)
);
CREATE TABLE finding (
    ID INT, DatabaseNumber INT, ProjectID INT, ProjectDatabaseNumber INT, Deleted CHAR(1),
    FindsLabelNumber VARCHAR(50), Date DATE
);
CREATE TABLE location_description (
    ID INT, DatabaseNumber INT, ProjectID INT, ProjectDatabaseNumber INT, Deleted CHAR(1),
    Location INT
);
CREATE TABLE places (ID INT, ParentID INT, Value VARCHAR(100), Deleted CHAR(1));

INSERT INTO project VALUES
    (11, 1, 'N', 'Grabung Nordfeld', '2024/017', 'Grabungsfirma Beispiel'),
    (12, 1, 'N', 'Siedlung am Bach', '2023/102', 'Grabungsfirma Beispiel');

-- 101: place at the lowest (sixth) level; 102: place at parish level; 103: deleted
INSERT INTO inputunit VALUES
    (101, 1, 11, 1, 'N', 5, 'Grube mit Holzresten', 1, 1),
    (102, 1, 11, 1, 'N', 6, 'Pfostengrube', 2, 1),
    (103, 1, 11, 1, 'Y', 7, 'Verworfen', 1, 1);
INSERT INTO map_feature_finding VALUES
    (101, 1, 1, 1, 11, 1, 'N'),
    (102, 1, 2, 1, 11, 1, 'N');
INSERT INTO finding VALUES
    (1, 1, 11, 1, 'N', 'FZ 17', '2024-05-14'),
    (2, 1, 11, 1, 'N', 'FZ 18', '2024-05-15');
INSERT INTO location_description VALUES
    (1, 1, 11, 1, 'N', 6),
    (2, 1, 11, 1, 'N', 5);
INSERT INTO places VALUES
    (1, 0, 'Deutschland', 'N'),
    (2, 1, 'Niedersachsen', 'N'),
    (3, 2, 'Region Nord', 'N'),
    (4, 3, 'Landkreis A', 'N'),
    (5, 4, 'Gemeinde B', 'N'),
    (6, 5, 'Gemarkung C', 'N');
