package EvveRo;

public abstract class StoredProcedureResultSetBase extends ResultSetBase {
	protected StoredProcedureResultSetBase(ResultData data, ConnectionSession session) {
		super(data, session);
	}
}
