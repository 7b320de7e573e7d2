/*
 * Base class for Spring MVC controllers that bundles login-state calls, message lookup and access
 * to request, session and application attributes behind one set of helpers. Spring injects the
 * current request, response and login context through the autowired setters. Every helper then
 * reads those fields or the servlet context exposed by WebApplicationObjectSupport. The login
 * methods forward to the injected login context, and the deprecated methods are older names for
 * the same calls. Session, request and context attributes share one pattern: a typed read, a read
 * that creates and stores a missing value, and a write where null means remove.
 */
package org.alviro.web.mvc.controller.spring;

import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterRegistration;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRegistration;
import javax.servlet.SessionCookieConfig;
import javax.servlet.SessionTrackingMode;
import javax.servlet.descriptor.JspConfigDescriptor;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.enums.RequestHeader;
import org.alviro.web.enums.ResponseHeader;
import org.alviro.web.login.HttpSessionLoginContext;
import org.alviro.web.scope.WebScopeAccessor;
import org.alviro.web.utils.WebHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSourceResolvable;
import org.springframework.web.context.support.WebApplicationObjectSupport;

public abstract class AbstractControllerSupport extends WebApplicationObjectSupport implements WebScopeAccessor {

	/**
	 * Named after the concrete subclass; it is used only to report failures when a missing
	 * attribute cannot be instantiated.
	 */
	private final Logger logger = LoggerFactory.getLogger( getClass() );

	/**
	 * Assigned only by the autowired setter. getHeader reads this field directly while the other
	 * request helpers go through getRequest, so a subclass overriding getRequest changes only the
	 * latter.
	 */
	protected HttpServletRequest httpServletRequest;

	/**
	 * Assigned only by the autowired setter. setHeader reads this field directly, while
	 * setHttpStatus goes through getResponse.
	 */
	protected HttpServletResponse httpServletResponse;

	/**
	 * Null until the autowired setter runs, and every login, logout, who, hasLogin and
	 * authentication helper dereferences it.
	 */
	protected HttpSessionLoginContext loginContext;

	protected HttpServletRequest getRequest() {
		return this.httpServletRequest;
	}

	protected HttpServletResponse getResponse() {
		return this.httpServletResponse;
	}

	/**
	 * Spring calls these setters when it builds the controller bean; they are the only places the
	 * request and response fields are assigned.
	 */
	@Autowired
	protected void setHttpServletRequest( HttpServletRequest httpServletRequest ) {
		this.httpServletRequest = httpServletRequest;
	}

	@Autowired
	protected void setHttpServletResponse( HttpServletResponse httpServletResponse ) {
		this.httpServletResponse = httpServletResponse;
	}

	/**
	 * Public so the login context can also be set outside autowiring; it is the only assignment of
	 * the field.
	 */
	@Autowired
	public void setLoginContext( HttpSessionLoginContext loginContext ) {
		this.loginContext = loginContext;
	}

	public <T extends Serializable> void login( Visitor<T> visitor ) {
		loginContext.login( visitor );
	}

	public <T extends Serializable> void login( String sessionKey, Visitor<T> visitor ) {
		loginContext.login( sessionKey, visitor );
	}

	public void logout() {
		loginContext.logout();
	}

	public void logout( String sessionKey ) {
		loginContext.logout( sessionKey );
	}

	/**
	 * Unchecked cast: the caller's expected type is not checked here, so a stored visitor of
	 * another class fails with ClassCastException at the caller's assignment.
	 */
	public <T extends Serializable, V extends Visitor<T>> V who() {
		return (V) loginContext.who();
	}

	public <T extends Serializable, V extends Visitor<T>> V who( String sessionKey ) {
		return (V) loginContext.who( sessionKey );
	}

	public boolean hasLogin() {
		return loginContext.hasLogin();
	}

	public boolean hasLogin( String key ) {
		return loginContext.hasLogin( key );
	}

	public <T extends Serializable> boolean hasLogin( Visitor<T> visitor ) {
		return loginContext.hasLogin( visitor );
	}

	public <T extends Serializable> boolean hasLogin( String sessionKey, Visitor<T> visitor ) {
		return loginContext.hasLogin( sessionKey, visitor );
	}

	@Deprecated
	public <T extends Serializable> void openAuthentication( Visitor<T> visitor ) {
		loginContext.openAuthentication( visitor );
	}

	@Deprecated
	public <T extends Serializable> void openAuthentication( String sessionKey, Visitor<T> visitor ) {
		loginContext.openAuthentication( sessionKey, visitor );
	}

	@Deprecated
	public void closeAuthentication() {
		loginContext.closeAuthentication();
	}

	@Deprecated
	public void closeAuthentication( String sessionKey ) {
		loginContext.closeAuthentication( sessionKey );
	}

	/**
	 * Gives the same result as who(); it remains only as a deprecated name for it.
	 */
	@Deprecated
	public <T extends Serializable, V extends Visitor<T>> V currentVisitor() {
		return (V) loginContext.who();
	}

	@Deprecated
	public <T extends Serializable, V extends Visitor<T>> V currentVisitor( String sessionKey ) {
		return (V) loginContext.who( sessionKey );
	}

	@Deprecated
	public boolean hasAuthentication() {
		return loginContext.hasAuthentication();
	}

	@Deprecated
	public boolean hasAuthentication( String key ) {
		return loginContext.hasAuthentication( key );
	}

	@Deprecated
	public <T extends Serializable> boolean hasAuthentication( Visitor<T> visitor ) {
		return loginContext.hasAuthentication( visitor );
	}

	@Deprecated
	public <T extends Serializable> boolean hasAuthentication( String sessionKey, Visitor<T> visitor ) {
		return loginContext.hasAuthentication( sessionKey, visitor );
	}

	/**
	 * 获取国际化字符串
	 * @param resolvable
	 * @return
	 */
	protected String getMessage( MessageSourceResolvable resolvable ) {
		// Without a default message, Spring's getMessage throws NoSuchMessageException when the
		// resolvable cannot be resolved. Passing a null locale leaves the choice of locale to the
		// message source.
		return getApplicationContext().getMessage( resolvable, null );
	}

	/**
	 * 获取国际化字符串
	 * @param resolvable
	 * @param locale
	 * @return
	 */
	protected String getMessage( MessageSourceResolvable resolvable, Locale locale ) {
		return getApplicationContext().getMessage( resolvable, locale );
	}

	/**
	 * 获取国际化字符串
	 * @param code
	 * @return
	 */
	protected String getMessage( String code ) {
		// An unknown code throws NoSuchMessageException rather than returning null, and this
		// applies to every code-only overload without a default message.
		return getApplicationContext().getMessage( code, null, null );
	}

	/**
	 * 获取国际化字符串
	 * @param code
	 * @param args
	 * @return
	 */
	protected String getMessage( String code, Object[] args ) {
		return getApplicationContext().getMessage( code, args, null );
	}

	/**
	 * 获取国际化字符串
	 * @param code
	 * @param args
	 * @param locale
	 * @return
	 */
	protected String getMessage( String code, Object[] args, Locale locale ) {
		return getApplicationContext().getMessage( code, args, locale );
	}

	/**
	 * 获取国际化字符串
	 * @param code
	 * @param defaultMessage
	 * @return
	 */
	protected String getMessage( String code, String defaultMessage ) {
		// With a default message, an unresolved code returns that text instead of throwing; for
		// example, getMessage("x.missing", "Unknown") yields "Unknown".
		return getApplicationContext().getMessage( code, null, defaultMessage, null );
	}

	/**
	 * 获取国际化字符串
	 * @param code
	 * @param args
	 * @param defaultMessage
	 * @return
	 */
	protected String getMessage( String code, Object[] args, String defaultMessage ) {
		return getApplicationContext().getMessage( code, args, defaultMessage, null );
	}

	/**
	 * 获取国际化字符串
	 * @param code
	 * @param args
	 * @param defaultMessage
	 * @param locale
	 * @return
	 */
	protected String getMessage( String code, Object[] args, String defaultMessage, Locale locale ) {
		// This is the only code-based overload that forwards every argument unchanged; the other
		// code-based overloads pass null for whatever they omit.
		return getApplicationContext().getMessage( code, args, defaultMessage, locale );
	}

	/**
	 * 获取session
	 * @return
	 */
	public HttpSession currentSession() {
		// getSession() with no argument creates a session when none exists, so every session
		// helper below, even a plain read, may start a new session.
		return getRequest().getSession();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T sessionAttribute( String name ) {
		// Unchecked cast to the type the caller expects; a mismatch surfaces only at the caller's
		// assignment.
		return (T)currentSession().getAttribute( name );
	}

	@Override
	public <T> T getSessionAttribute( String name, Class<T> clazz ) {
		// Lazy creation: a missing attribute is replaced by a new instance built with the class's
		// no-argument constructor and stored under the same name. For example, an absent "cart"
		// requested with Cart.class stores and returns a new Cart, and a second call returns that
		// same stored instance.
		T value = sessionAttribute( name );
		if( value == null ) {
			try {
				// Class.newInstance needs an accessible no-argument constructor. Abstract classes,
				// interfaces or constructors that throw land in the catch, which logs the error
				// and returns null.
				value = clazz.newInstance();
				sessionAttribute( name, value );
			} catch ( Exception e ) {
				logger.error( e.getMessage(), e );
			}
		}
		return value;
	}

	@Override
	public void sessionAttribute( String name, Object value ) {
		// A null value removes the attribute rather than storing it, so sessionAttribute(name,
		// null) clears the key.
		if( value == null ) {
			currentSession().removeAttribute( name );
		} else {
			currentSession().setAttribute( name, value );
		}
	}

	/**
	 * 获取Request 参数
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T requestAttribute( String name ) {
		return (T)getRequest().getAttribute( name );
	}

	@Override
	public <T> T getRequestAttribute( String name, Class<T> clazz ) {
		// Same lazy creation as for session attributes, but the new object lives only until the
		// current request ends.
		T value = requestAttribute( name );
		if( value == null ) {
			try {
				value = clazz.newInstance();
				requestAttribute( name, value );
			} catch ( Exception e ) {
				logger.error( e.getMessage(), e );
			}
		}
		return value;
	}

	@Override
	public void requestAttribute( String name, Object value ) {
		// Null removes the request attribute, matching the session and context writers.
		if( value == null ) {
			getRequest().removeAttribute( name );
		} else {
			getRequest().setAttribute( name, value );
		}
	}

	/**
	 * 获取servlet context 参数
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T contextAttribute( String name ) {
		// getServletContext() from WebApplicationObjectSupport throws IllegalStateException when
		// the bean is not running in a web application context with a servlet context. This
		// applies to every context helper below.
		return (T)getServletContext().getAttribute( name );
	}

	@Override
	public <T> T getContextAttribute( String name, Class<T> clazz ) {
		// Same lazy creation, but the created object is stored application-wide, so all users and
		// requests see it.
		T value = contextAttribute( name );
		if( value == null ) {
			try {
				value = clazz.newInstance();
				contextAttribute( name, value );
			} catch ( Exception e ) {
				logger.error( e.getMessage(), e );
			}
		}
		return value;
	}

	@Override
	public void contextAttribute( String name, Object value ) {
		// Null removes the attribute; any other value replaces the previous one under that name.
		if( value == null ) {
			//delete
			getServletContext().removeAttribute( name );
		} else {
			//update
			getServletContext().setAttribute( name, value );
		}
	}

	/**
	 * 获取HTTP头信息
	 * @param header
	 * @return
	 */
	protected String getHeader( RequestHeader header ) {
		// Reads the injected request field directly rather than calling getRequest().
		return WebHelper.getHeader( httpServletRequest, header );
	}

	/**
	 * 设置http头信息
	 * @param header
	 */
	protected void setHeader( ResponseHeader header, String value ) {
		// Writes to the injected response field directly rather than calling getResponse().
		WebHelper.setHeader( httpServletResponse, header, value );
	}

	/**
	 * 设置http状态码
	 * @param status
	 */
	protected void setHttpStatus( int status ) {
		// Goes through getResponse(), so a subclass that overrides it also redirects this call.
		getResponse().setStatus( status );
	}

	/**
	 * The servlet container returns null when it cannot map the path to a file-system location,
	 * for example when the application runs from an unpacked archive.
	 */
	protected String getRealPath( String path ) {
		return getServletContext().getRealPath( path );
	}

	protected String getContextPath() {
		return getServletContext().getContextPath();
	}

	protected ServletContext getContext( String uripath ) {
		return getServletContext().getContext( uripath );
	}

	protected int getMajorVersion() {
		return getServletContext().getMajorVersion();
	}

	protected int getMinorVersion() {
		return getServletContext().getMinorVersion();
	}

	protected int getEffectiveMajorVersion() {
		return getServletContext().getEffectiveMajorVersion();
	}

	protected int getEffectiveMinorVersion() {
		return getServletContext().getEffectiveMinorVersion();
	}

	protected String getMimeType( String file ) {
		return getServletContext().getMimeType( file );
	}

	protected Set<String> getResourcePaths( String path ) {
		return getServletContext().getResourcePaths( path );
	}

	/**
	 * The Servlet API throws MalformedURLException for a path that does not start with "/", and
	 * returns null when no resource exists there.
	 */
	protected URL getResource( String path ) throws MalformedURLException {
		return getServletContext().getResource( path );
	}

	/**
	 * Returns null when no resource exists at the path; the caller owns the stream and must close
	 * it.
	 */
	protected InputStream getResourceAsStream( String path ) {
		return getServletContext().getResourceAsStream( path );
	}

	protected RequestDispatcher getRequestDispatcher( String path ) {
		return getServletContext().getRequestDispatcher( path );
	}

	protected RequestDispatcher getNamedDispatcher( String name ) {
		return getServletContext().getNamedDispatcher( name );
	}

	protected Servlet getServlet( String name ) throws ServletException {
		return getServletContext().getServlet( name );
	}

	protected Enumeration<Servlet> getServlets() {
		return getServletContext().getServlets();
	}

	protected Enumeration<String> getServletNames() {
		return getServletContext().getServletNames();
	}

	protected void log( String msg ) {
		getServletContext().log( msg );
	}

	protected void log( Exception exception, String msg ) {
		getServletContext().log( exception, msg );
	}

	protected void log( String message, Throwable throwable ) {
		getServletContext().log( message, throwable );
	}

	protected String getServerInfo() {
		return getServletContext().getServerInfo();
	}

	protected String getInitParameter( String name ) {
		return getServletContext().getInitParameter( name );
	}

	protected Enumeration<String> getInitParameterNames() {
		return getServletContext().getInitParameterNames();
	}

	/**
	 * Returns false when a parameter with that name already exists. The Servlet API allows this
	 * call only while the context is initializing and throws IllegalStateException afterwards.
	 */
	protected boolean setInitParameter( String name, String value ) {
		return getServletContext().setInitParameter( name, value );
	}

	/**
	 * These four act on the same servlet context attributes as contextAttribute. Unlike
	 * contextAttribute, setAttribute here forwards a null value unchanged, which the Servlet API
	 * treats as removal.
	 */
	protected Object getAttribute( String name ) {
		return getServletContext().getAttribute( name );
	}

	protected Enumeration<String> getAttributeNames() {
		return getServletContext().getAttributeNames();
	}

	protected void setAttribute( String name, Object object ) {
		getServletContext().setAttribute( name, object );
	}

	protected void removeAttribute( String name ) {
		getServletContext().removeAttribute( name );
	}

	protected String getServletContextName() {
		return getServletContext().getServletContextName();
	}

	/**
	 * The Servlet API accepts servlet, filter and listener registration only during context
	 * initialization and throws IllegalStateException once the context is initialized. The
	 * addServlet, addFilter and addListener helpers all share this limit.
	 */
	protected ServletRegistration.Dynamic addServlet( String servletName, String className ) {
		return getServletContext().addServlet( servletName, className );
	}

	protected ServletRegistration.Dynamic addServlet( String servletName, Servlet servlet ) {
		return getServletContext().addServlet( servletName, servlet );
	}

	protected ServletRegistration.Dynamic addServlet( String servletName, Class<? extends Servlet> servletClass ) {
		return getServletContext().addServlet( servletName, servletClass );
	}

	protected <T extends Servlet> T createServlet( Class<T> c ) throws ServletException {
		return getServletContext().createServlet( c );
	}

	protected ServletRegistration getServletRegistration( String servletName ) {
		return getServletContext().getServletRegistration( servletName );
	}

	protected Map<String, ? extends ServletRegistration> getServletRegistrations() {
		return getServletContext().getServletRegistrations();
	}

	protected FilterRegistration.Dynamic addFilter( String filterName, String className ) {
		return getServletContext().addFilter( filterName, className );
	}

	protected FilterRegistration.Dynamic addFilter( String filterName, Filter filter ) {
		return getServletContext().addFilter( filterName, filter );
	}

	protected FilterRegistration.Dynamic addFilter( String filterName, Class<? extends Filter> filterClass ) {
		return getServletContext().addFilter( filterName, filterClass );
	}

	protected <T extends Filter> T createFilter( Class<T> c ) throws ServletException {
		return getServletContext().createFilter( c );
	}

	protected FilterRegistration getFilterRegistration( String filterName ) {
		return getServletContext().getFilterRegistration( filterName );
	}

	protected Map<String, ? extends FilterRegistration> getFilterRegistrations() {
		return getServletContext().getFilterRegistrations();
	}

	protected SessionCookieConfig getSessionCookieConfig() {
		return getServletContext().getSessionCookieConfig();
	}

	/**
	 * Also allowed only during context initialization; afterwards the Servlet API throws
	 * IllegalStateException.
	 */
	protected void setSessionTrackingModes( Set<SessionTrackingMode> sessionTrackingModes ) {
		getServletContext().setSessionTrackingModes( sessionTrackingModes );
	}

	protected Set<SessionTrackingMode> getDefaultSessionTrackingModes() {
		return getServletContext().getDefaultSessionTrackingModes();
	}

	protected Set<SessionTrackingMode> getEffectiveSessionTrackingModes() {
		return getServletContext().getEffectiveSessionTrackingModes();
	}

	protected void addListener( String className ) {
		getServletContext().addListener( className );
	}

	protected <T extends EventListener> void addListener( T t ) {
		getServletContext().addListener( t );
	}

	protected void addListener( Class<? extends EventListener> listenerClass ) {
		getServletContext().addListener( listenerClass );
	}

	protected <T extends EventListener> T createListener( Class<T> c ) throws ServletException {
		return getServletContext().createListener( c );
	}

	protected JspConfigDescriptor getJspConfigDescriptor() {
		return getServletContext().getJspConfigDescriptor();
	}

	protected ClassLoader getClassLoader() {
		return getServletContext().getClassLoader();
	}

	/**
	 * Roles can be declared only during context initialization; afterwards the Servlet API throws
	 * IllegalStateException.
	 */
	protected void declareRoles( String... roleNames ) {
		getServletContext().declareRoles( roleNames );
	}

	protected String getVirtualServerName() {
		return getServletContext().getVirtualServerName();
	}

}
