-- The example table. It runs at each connection, so it must be safe to run again.
CREATE TABLE IF NOT EXISTS BOOK(ID INT PRIMARY KEY, TITLE VARCHAR(100), AUTHOR VARCHAR(100), SHELF VARCHAR(10));
MERGE INTO BOOK KEY(ID) VALUES
  (1, 'Dune', 'Frank Herbert', 'A'),
  (2, 'Q&A: "Why" <not>?', 'Anonymous', 'A'),
  (3, 'Untitled', NULL, 'A'),
  (4, 'Emma', 'Jane Austen', 'B');
