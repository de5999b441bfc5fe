-- Builds assets/databases/bibletrivia.db, the database Room copies with createFromAsset.
-- Tables as Room 2.6.1 creates them for AppDatabase (version 45); no room_master_table, so Room
-- validates this schema on first open and then writes its identity hash itself.
PRAGMA user_version = 45;

CREATE TABLE IF NOT EXISTS `question` (`question` INTEGER NOT NULL, `category` TEXT, `title` TEXT, `answer` TEXT, `image` TEXT, `sound` TEXT, `reference` TEXT, `webLink` TEXT, `difficulty` TEXT, `season` INTEGER, `size` INTEGER, PRIMARY KEY(`question`));
CREATE TABLE IF NOT EXISTS `gameconfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, `modified` INTEGER NOT NULL);

-- Picture clues show assets/images/<image>.png; audio clues play <sound>.mp3 from audio_url, and an
-- empty title is fetched as quizSound_NNN_<ANSWER>.txt. Question 3 has no reference.
INSERT INTO `question` VALUES (1, 'Picture Clue', 'Who built this great boat before the flood?', 'NOAH', 'ark', '', 'Genesis 6:14', 'www.example.org/study/genesis-6', 'Easy', 1, NULL);
INSERT INTO `question` VALUES (2, 'Audio Clue', '', 'MOSES', '', 'quizSound_002_mp3', 'Exodus 2:10', 'www.example.org/study/exodus-2', 'Easy', 1, NULL);
INSERT INTO `question` VALUES (3, 'Picture Clue', 'Which shepherd boy played this for King Saul?', 'DAVID', 'harp', '', '', 'www.example.org/study/1-samuel-16', 'Easy', 1, NULL);
INSERT INTO `question` VALUES (4, 'Audio Clue', 'A great fish swallowed me when I ran from my task.', 'JONAH', '', 'quizSound_004_mp3', 'Jonah 1:17', 'www.example.org/study/jonah-1', 'Easy', 1, NULL);
INSERT INTO `question` VALUES (5, 'Picture Clue', 'Who spent a night in a den of these animals?', 'DANIEL', 'lion', '', 'Daniel 6:22', 'www.example.org/study/daniel-6', 'Medium', 1, NULL);
INSERT INTO `question` VALUES (6, 'Audio Clue', '', 'NEBUCHADNEZZAR', '', 'quizSound_006_mp3', 'Daniel 4:33', 'www.example.org/study/daniel-4', 'Hard', 1, NULL);
INSERT INTO `question` VALUES (7, 'Picture Clue', 'Who dreamed of this reaching up to heaven?', 'JACOB', 'ladder', '', 'Genesis 28:12', 'www.example.org/study/genesis-28', 'Medium', 1, NULL);
INSERT INTO `question` VALUES (8, 'Picture Clue', 'Whose father gave him this, richly coloured?', 'JOSEPH', 'coat', '', 'Genesis 37:3', 'www.example.org/study/genesis-37', 'Easy', 1, NULL);

-- Ids 18 and 19 stay free: the application adds TextAudios and RedirectSettings with them.
INSERT INTO `gameconfig` VALUES (1, 'Coins', '100', 0);
INSERT INTO `gameconfig` VALUES (2, 'CurrentQuestion', '1', 0);
INSERT INTO `gameconfig` VALUES (3, 'FirstTime', 'YES', 0);
INSERT INTO `gameconfig` VALUES (4, 'AudiosDownloaded', 'NO', 0);
INSERT INTO `gameconfig` VALUES (5, 'IsSubscribe', 'NO', 0);
INSERT INTO `gameconfig` VALUES (6, 'ShowBuyingSuccessful', 'NO', 0);
INSERT INTO `gameconfig` VALUES (7, 'TimeSelected', '09:00', 0);
INSERT INTO `gameconfig` VALUES (8, 'TimerActive', 'NO', 0);
INSERT INTO `gameconfig` VALUES (9, 'TimerSpan', '6', 0);
INSERT INTO `gameconfig` VALUES (10, 'TimerSpanType', 'Hours', 0);
INSERT INTO `gameconfig` VALUES (11, 'FreeCoinsCount', '0', 0);
INSERT INTO `gameconfig` VALUES (12, 'FreeCoinsDate', '', 0);
INSERT INTO `gameconfig` VALUES (13, 'FreeCoinsBeginDate', '', 0);
INSERT INTO `gameconfig` VALUES (14, 'FreeCoinsEndDate', '', 0);
INSERT INTO `gameconfig` VALUES (15, 'wait_alarm_setting', 'NO', 0);
INSERT INTO `gameconfig` VALUES (16, 'freeCoins', '5', 0);
