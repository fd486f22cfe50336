/*
 * Wraps a JDBC ParameterMetaData and forwards each interface call to the wrapped object. Each
 * forwarded call runs inside a ScopeToken that is opened before the call and closed after it.
 * getImpl and isProxyFor read the wrapped object directly without opening a token. unwrap and
 * isWrapperFor are forwarded like the others, so they answer for the wrapped object rather than
 * the wrapper.
 */
package EvveRo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

public class ParameterMetaDataWrapper implements ProxyWrapper,
   ParameterMetaData {
  /**
   * Set once in the constructor; every forwarded call goes to this object.
   */
  private final ParameterMetaData delegate;

  public ParameterMetaDataWrapper(ParameterMetaData delegate) {
    this.delegate = delegate;
  }

  /**
   * Unchecked cast: a wrong T only fails where the caller uses the result.
   */
  @Override public <T> T getImpl() {
    return (T) this.delegate;
  }

  /**
   * Tests the wrapped object, not the wrapper, so a class that only the wrapper implements gives
   * false.
   */
  @Override public boolean isProxyFor(Class<?> cls) {
    return cls.isInstance(this.delegate);
  }

  @Override public int getParameterCount() throws SQLException {
    // The token is opened before the try, so if opening throws, no close is attempted.
    ScopeToken tok = ScopeToken.open();
    Throwable t = null;
    try {
      return this.delegate.getParameterCount();
    } catch (final Throwable x) {
      t = x;
      throw x;
    } finally {
      // A null token skips closing. After a failed call, a close failure is attached to the
      // original throwable as suppressed; after success, it propagates to the caller.
      if (tok != null)
        if (t != null)
          try {
            tok.close();
          } catch (Throwable t2) {
            t.addSuppressed(t2);
          }
        else
          tok.close();
    }
  }

  /**
   * Same scope pattern as getParameterCount. param is passed through unchanged, and JDBC numbers
   * parameters from 1.
   */
  @Override public int isNullable(int param) throws SQLException {
    ScopeToken tok = ScopeToken.open();
    Throwable t = null;
    try {
      return this.delegate.isNullable(param);
    } catch (final Throwable x) {
      t = x;
      throw x;
    } finally {
      if (tok != null)
        if (t != null)
          try {
            tok.close();
          } catch (Throwable t2) {
            t.addSuppressed(t2);
          }
        else
          tok.close();
    }
  }

  @Override public boolean isSigned(int param) throws SQLException {
    ScopeToken tok = ScopeToken.open();
    Throwable t = null;
    try {
      return this.delegate.isSigned(param);
    } catch (final Throwable x) {
      t = x;
      throw x;
    } finally {
      if (tok != null)
        if (t != null)
          try {
            tok.close();
          } catch (Throwable t2) {
            t.addSuppressed(t2);
          }
        else
          tok.close();
    }
  }

  @Override public int getPrecision(int param) throws SQLException {
    ScopeToken tok = ScopeToken.open();
    Throwable t = null;
    try {
      return this.delegate.getPrecision(param);
    } catch (final Throwable x) {
      t = x;
      throw x;
    } finally {
      if (tok != null)
        if (t != null)
          try {
            tok.close();
          } catch (Throwable t2) {
            t.addSuppressed(t2);
          }
        else
          tok.close();
    }
  }

  @Override public int getScale(int param) throws SQLException {
    ScopeToken tok = ScopeToken.open();
    Throwable t = null;
    try {
      return this.delegate.getScale(param);
    } catch (final Throwable x) {
      t = x;
      throw x;
    } finally {
      if (tok != null)
        if (t != null)
          try {
            tok.close();
          } catch (Throwable t2) {
            t.addSuppressed(t2);
          }
        else
          tok.close();
    }
  }

  @Override public int getParameterType(int param) throws SQLException {
    ScopeToken tok = ScopeToken.open();
    Throwable t = null;
    try {
      return this.delegate.getParameterType(param);
    } catch (final Throwable x) {
      t = x;
      throw x;
    } finally {
      if (tok != null)
        if (t != null)
          try {
            tok.close();
          } catch (Throwable t2) {
            t.addSuppressed(t2);
          }
        else
          tok.close();
    }
  }

  @Override public String getParameterTypeName(int param) throws SQLException {
    ScopeToken tok = ScopeToken.open();
    Throwable t = null;
    try {
      return this.delegate.getParameterTypeName(param);
    } catch (final Throwable x) {
      t = x;
      throw x;
    } finally {
      if (tok != null)
        if (t != null)
          try {
            tok.close();
          } catch (Throwable t2) {
            t.addSuppressed(t2);
          }
        else
          tok.close();
    }
  }

  @Override public String getParameterClassName(int param) throws SQLException {
    ScopeToken tok = ScopeToken.open();
    Throwable t = null;
    try {
      return this.delegate.getParameterClassName(param);
    } catch (final Throwable x) {
      t = x;
      throw x;
    } finally {
      if (tok != null)
        if (t != null)
          try {
            tok.close();
          } catch (Throwable t2) {
            t.addSuppressed(t2);
          }
        else
          tok.close();
    }
  }

  @Override public int getParameterMode(int param) throws SQLException {
    ScopeToken tok = ScopeToken.open();
    Throwable t = null;
    try {
      return this.delegate.getParameterMode(param);
    } catch (final Throwable x) {
      t = x;
      throw x;
    } finally {
      if (tok != null)
        if (t != null)
          try {
            tok.close();
          } catch (Throwable t2) {
            t.addSuppressed(t2);
          }
        else
          tok.close();
    }
  }

  /**
   * Forwarded, so the result comes from the wrapped object, which knows nothing of this wrapper.
   */
  @Override public <T> T unwrap(Class<T> iface) throws SQLException {
    ScopeToken tok = ScopeToken.open();
    Throwable t = null;
    try {
      return this.delegate.unwrap(iface);
    } catch (final Throwable x) {
      t = x;
      throw x;
    } finally {
      if (tok != null)
        if (t != null)
          try {
            tok.close();
          } catch (Throwable t2) {
            t.addSuppressed(t2);
          }
        else
          tok.close();
    }
  }

  @Override public boolean isWrapperFor(Class<?> iface) throws SQLException {
    ScopeToken tok = ScopeToken.open();
    Throwable t = null;
    try {
      return this.delegate.isWrapperFor(iface);
    } catch (final Throwable x) {
      t = x;
      throw x;
    } finally {
      if (tok != null)
        if (t != null)
          try {
            tok.close();
          } catch (Throwable t2) {
            t.addSuppressed(t2);
          }
        else
          tok.close();
    }
  }
}
