-- Schema and seed rows of src/main/assets/lanvazo3.db (tables Database.open() does not create).
-- Rebuild: rm -f src/main/assets/lanvazo3.db && sqlite3 src/main/assets/lanvazo3.db < src/main/sql/lanvazo3.sql
PRAGMA page_size = 1024;
CREATE TABLE android_metadata (locale TEXT);
CREATE TABLE programsetting (
  _id       INTEGER PRIMARY KEY AUTOINCREMENT,
  circle    INTEGER,
  map       VARCHAR(20),
  lock      CHAR(1),
  distance  VARCHAR(10),
  score     CHAR(1),
  userid    VARCHAR(50)
);
CREATE TABLE myclubset (
  _id       INTEGER PRIMARY KEY AUTOINCREMENT,
  type      VARCHAR(20),
  name      VARCHAR(50),
  shotname  VARCHAR(10),
  distance  INTEGER,
  useyn     CHAR(1),
  userid    VARCHAR(50)
);
CREATE TABLE clubhouses (
  club_seq          INTEGER PRIMARY KEY NOT NULL,
  name              VARCHAR(200),
  country_seq       INTEGER,
  city_seq          INTEGER,
  country_name      VARCHAR(100),
  state_name        VARCHAR(100),
  city_name         VARCHAR(100),
  redate            VARCHAR(20),
  x                 DOUBLE,
  y                 DOUBLE,
  status_map        VARCHAR(1),
  status_scorecard  VARCHAR(1),
  status_gpsbyhole  VARCHAR(1),
  favorite_flag     CHAR(1),
  hole_scale        INTEGER,
  default_map       VARCHAR(20)
  -- map_advisor, map_redate, gps_download_date are added by open()'s ALTERs
);
CREATE TABLE users (
  userid    INTEGER PRIMARY KEY AUTOINCREMENT,
  m_seq     INTEGER,
  email     VARCHAR(100),
  password  VARCHAR(100),
  useyn     CHAR(1)
);
CREATE TABLE round (
  round_seq         INTEGER PRIMARY KEY AUTOINCREMENT,
  userid            INTEGER,
  firstCoursekey    INTEGER,
  firstCourseName   VARCHAR(100),
  secondCourseKey   INTEGER,
  secondCourseName  VARCHAR(100),
  clubName          VARCHAR(200),
  playDate          VARCHAR(20) DEFAULT (date('now', 'localtime')),
  currentHole18_no  INTEGER,
  club_seq          INTEGER,
  isFinished        INTEGER,
  default_map       VARCHAR(20),
  status_map        VARCHAR(1)
  -- creator is added by open()'s ALTER
);
CREATE TABLE holescore (
  holeScoreUID  INTEGER PRIMARY KEY AUTOINCREMENT,
  round_seq     INTEGER,
  hole18_no     INTEGER,
  playerNo      INTEGER,
  playerName    VARCHAR(50),
  overStrokes   INTEGER,
  put           INTEGER,
  par           INTEGER,
  hole9_no      INTEGER,
  holeUID       INTEGER,
  isChanged     INTEGER,
  courseType    VARCHAR(10),
  teeX          DOUBLE,
  teeY          DOUBLE,
  greenX        DOUBLE,
  greenY        DOUBLE,
  edityn        CHAR(1)
  -- holeout is added by open()'s ALTER
);
CREATE TABLE shotbyshot (
  round_seq     INTEGER,
  hole18_no     INTEGER,
  playerNo      INTEGER,
  shot_seq      INTEGER,
  x             DOUBLE,
  y             DOUBLE,
  shotX         DOUBLE,
  shotY         DOUBLE,
  holeUID       INTEGER,
  userid        INTEGER,
  holeScoreUID  INTEGER,
  useyn         CHAR(1)
);
CREATE TABLE shotbyshot_pro (
  round_seq     INTEGER,
  hole18_no     INTEGER,
  playerNo      INTEGER,
  shot_seq      INTEGER,
  x             DOUBLE,
  y             DOUBLE,
  shotX         DOUBLE,
  shotY         DOUBLE,
  holeUID       INTEGER,
  userid        INTEGER,
  holeScoreUID  INTEGER,
  useyn         CHAR(1),
  position      VARCHAR(20),
  pin_position  VARCHAR(20),
  club          VARCHAR(20),
  shot_type     VARCHAR(20)
);

-- Seed rows the code reads and never inserts: the settings row and the club set (distances in metres).
INSERT INTO programsetting (_id, circle, map, lock, distance, score, userid) VALUES (1, 20, 'Google', 'N', 'Yard', 'Y', '');
INSERT INTO myclubset (type, name, shotname, distance, useyn, userid) VALUES
  ('W', 'Driver', '1W', 210, 'Y', ''),
  ('W', '3 Wood', '3W', 190, 'Y', ''),
  ('W', '5 Wood', '5W', 175, 'Y', ''),
  ('U', 'Utility', 'UT', 165, 'N', ''),
  ('I', '4 Iron', '4I', 155, 'N', ''),
  ('I', '5 Iron', '5I', 145, 'Y', ''),
  ('I', '6 Iron', '6I', 135, 'Y', ''),
  ('I', '7 Iron', '7I', 125, 'Y', ''),
  ('I', '8 Iron', '8I', 115, 'Y', ''),
  ('I', '9 Iron', '9I', 105, 'Y', ''),
  ('I', 'Pitching Wedge', 'PW', 95, 'Y', ''),
  ('I', 'Approach Wedge', 'AW', 80, 'Y', ''),
  ('I', 'Sand Wedge', 'SW', 65, 'Y', ''),
  ('P', 'Putter', 'PT', 0, 'Y', '');
