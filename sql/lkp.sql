# creates the statement table
createStatementTable
CREATE TABLE ${table} (${column})
# drops the statement table
dropTable
DROP TABLE IF EXISTS ${table}
# inserts subject, predicate, object and graph id
insertStatement
INSERT INTO ${table} (Subj, Prop, Obj, GraphID) VALUES (?, ?, ?, ?)
# deletes by subject, predicate and object
deleteStatement
DELETE FROM ${table} WHERE Subj = ? AND Prop = ? AND Obj = ?
# sets the predicate of rows with the subject and object
updateStatementP
UPDATE ${table} SET Prop = ? WHERE Subj = ? AND Obj = ?
# sets the subject and object of rows with the predicate
updateStatementSO
UPDATE ${table} SET Subj = ?, Obj = ? WHERE Prop = ?
# selects by subject, predicate and object
selectStatementSPO
SELECT Subj, Prop, Obj FROM ${table}
WHERE Subj = ? AND Prop = ? AND Obj = ?
# selects by subject
selectStatementS
SELECT Subj, Prop, Obj FROM ${table} WHERE Subj = ?
# selects by predicate
selectStatementP
SELECT Subj, Prop, Obj FROM ${table} WHERE Prop = ?
# largest graph id
getMaxGraphID
SELECT MAX(GraphID) FROM ${table}
# number of statements
getRowCount
SELECT COUNT(*) FROM ${table}
