/*
 * Turns a map of parsed FHIR search parameters into HAPI generic-client criteria and runs a search
 * against a FHIR store, or reads one resource by id. The constructor creates the client and
 * registers a custom interceptor labelled "CDR", and both queryStore overloads send their requests
 * through that client. The search path builds a patient reference from the given ids, one
 * criterion per map entry via buildClientParameter, and the composite criteria. It also gathers
 * the include and revinclude sets stored under fixed keys, then uses the requested version to pick
 * the R4 or R5 Bundle class. buildClientParameter maps each HAPI parameter type, and each date
 * prefix and precision, to the matching client builder call.
 */
package com.lanbelor.qedm.r4.reader;

import ca.uhn.fhir.context.FhirVersionEnum;
import ca.uhn.fhir.model.api.IQueryParameterType;
import ca.uhn.fhir.model.api.Include;
import ca.uhn.fhir.rest.api.SortSpec;
import ca.uhn.fhir.rest.client.api.IGenericClient;
import ca.uhn.fhir.rest.gclient.CompositeClientParam;
import ca.uhn.fhir.rest.gclient.DateClientParam;
import ca.uhn.fhir.rest.gclient.ICriterion;
import ca.uhn.fhir.rest.gclient.NumberClientParam;
import ca.uhn.fhir.rest.gclient.ReferenceClientParam;
import ca.uhn.fhir.rest.gclient.StringClientParam;
import ca.uhn.fhir.rest.gclient.TokenClientParam;
import ca.uhn.fhir.rest.gclient.UriClientParam;
import ca.uhn.fhir.rest.param.CompositeParam;
import ca.uhn.fhir.rest.param.DateParam;
import ca.uhn.fhir.rest.param.DateRangeParam;
import ca.uhn.fhir.rest.param.ParamPrefixEnum;
import ca.uhn.fhir.rest.param.ReferenceParam;
import ca.uhn.fhir.rest.param.StringParam;
import ca.uhn.fhir.rest.param.TokenParam;
import ca.uhn.fhir.rest.param.UriParam;

import com.lanbelor.fhir.client.FhirClient;
import com.lanbelor.fhir.client.interaction.FhirReadInteraction;
import com.lanbelor.fhir.client.interaction.FhirSearchInteraction;
import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.translog.log.obj.STLException;
import com.lanbelor.translog.log.obj.STLLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hl7.fhir.instance.model.api.IBaseBundle;
import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.r4.model.Bundle;
import org.w3c.dom.Element;

public class FhirStoreRequester {

	/**
	 * Client set up once in the constructor and shared by both queryStore overloads, so every
	 * request passes through the interceptor registered there.
	 */
	private IGenericClient iclient = null;
	private STL logger = null;
	
	public FhirStoreRequester(Element[] assertionElement, boolean isAssertionForward, FhirClient fhirCdrClient, STL logger) {
		
		this.logger = logger;

		//create the client if not yet set
		if( iclient == null ) {
			iclient = fhirCdrClient.createClient();	
		}		
		

		//register the CustomClientInterceptor for the CDR
		iclient = fhirCdrClient.registerCustomClientInterceptor(iclient, "CDR", this.logger);
		
	}
	
	/**
	 * Search the store for resources matching the given parameters.
	 * @return the search result bundle, or null for an unsupported version
	 */
	public IBaseBundle queryStore( Set<String> patientResource, Map<String,Serializable> hashParamTypes, Class<? extends IBaseResource> resourceClass, String resourceBase, FhirVersionEnum version ) throws Exception {
		
		// Criteria are collected in this order: patient reference, one per simple parameter, then
		// composites. Includes and revincludes are passed to the search call separately.
		List<ICriterion<?>> paramList = new ArrayList<>();
		List<Include> includes = null;
		List<Include> revIncludes = null;
		
		//add patient information if extracted
		if( patientResource != null ) {
			// All ids in patientResource go into a single patient reference criterion that matches
			// any of them.
			paramList.add(new ReferenceClientParam("patient").hasAnyOfIds(patientResource) );
		}
		
		//loop through extracted search parameters add to search list
		for(Map.Entry<String,Serializable> paramType : hashParamTypes.entrySet()) {
			if( paramType.getValue() != null) {
				Serializable value = paramType.getValue();
				// A date range with both bounds goes to the store as two one-sided ranges, one criterion each.
				if( value instanceof DateRangeParam && ((DateRangeParam)value).getLowerBound() != null && ((DateRangeParam)value).getUpperBound() != null ) {
					// buildClientParameter returns one criterion per call, and when both bounds
					// are present its upper-bound branch replaces the lower-bound result. The
					// lower bound is therefore sent first on its own, and value is narrowed to the
					// upper bound for the add below. For example, ge on one day and le on a later
					// day at DAY precision give afterOrEquals().day and beforeOrEquals().day.
					paramList.add( this.buildClientParameter( paramType.getKey(), new DateRangeParam( ((DateRangeParam)value).getLowerBound(), null ) ) );
					value = new DateRangeParam( null, ((DateRangeParam)value).getUpperBound() );
				}
				paramList.add( this.buildClientParameter( paramType.getKey(), value ) );
			}
		}									

		//build any composite parameters
		paramList.addAll( buildClientCompositeParams( hashParamTypes ) );
		
		//add any 'includes' from search parameters
		includes = buildClientIncludes( hashParamTypes );
		
		//add any 'revIncludes' from search parameters
		revIncludes = buildClientRevincludes( hashParamTypes );
		
		IBaseBundle bundle = null;
		// Only R4 and R5 run a search, and they differ only in the Bundle class the response is
		// parsed into. Any other version returns null without contacting the store.
		if(FhirVersionEnum.R4.equals ( version )){
			//final step, execute search and return result
			bundle = FhirSearchInteraction.searchForResoures( this.iclient, resourceClass, paramList, includes, revIncludes, Bundle.class );
			
		} else if(FhirVersionEnum.R5.equals ( version )){
			//final step, execute search and return result
			bundle = FhirSearchInteraction.searchForResoures( this.iclient, resourceClass, paramList, includes, revIncludes, org.hl7.fhir.r5.model.Bundle.class );
			
		} 		
		
		return bundle;
	}
	
	/**
	 * Read a single resource by id.
	 * @return the resource read
	 */
	public IBaseResource queryStore( Class<? extends IBaseResource> resourceClass, String theId) throws Exception {

		IBaseResource ret = null;
		try {
			// Any failure of the read is logged at ERROR and rethrown unchanged, so callers see
			// the original exception.
			ret = FhirReadInteraction.readById( this.iclient, resourceClass, theId );
		} catch (Exception e) {
			this.logger.addException(STLLevel.ERROR, new STLException(e));
			throw e;
		}
		
		return ret;
	}

	
	/**
	 * Convert a search parameter into a client criterion.
	 * @param key
	 * @param value
	 * @return the criterion, or null if the value is not supported
	 */
	private ICriterion<?> buildClientParameter(String key, Serializable value ) {
		
		// Stays null when no branch matches. Examples are an Integer under a key other than
		// "count", a date precision other than MILLI, DAY or SECOND, or a prefix outside the
		// mapped ones.
		ICriterion<?> criterion = null;

		// References under "patient" are skipped because queryStore builds that constraint from
		// patientResource. Other keys match the single id in the reference's value.
		if( value instanceof ReferenceParam && !key.equals("patient")){
			criterion = new ReferenceClientParam(key).hasId(((ReferenceParam)value).getValue());
		}
		if( value instanceof StringParam ) {
			criterion = new StringClientParam(key).matches().value(((StringParam)value).getValue());
		}
		else if( value instanceof TokenParam ) {
			((TokenParam)value).getQueryParameterQualifier();
			// With a system the token matches system|code exactly. Without one only the code is
			// sent, so a code from any system matches.
			if(((TokenParam)value).getSystem()!=null){
				criterion = new TokenClientParam(key).exactly().systemAndCode(((TokenParam)value).getSystem(), ((TokenParam)value).getValue());
			}else{
				criterion = new TokenClientParam(key).exactly().code(((TokenParam)value).getValue());
			}
		}
		else if( value instanceof DateRangeParam ) {

			//put together date search criterion
			if( ((DateRangeParam)value).getLowerBound() != null) {
				DateParam lb = ((DateRangeParam)value).getLowerBound();
				// Only MILLI, DAY and SECOND precision with a gt, ge or eq prefix (eq: a date given
				// without a prefix) produce a criterion from this bound; anything else adds nothing.
				switch ( lb.getPrecision() ) {
					case MILLI: 
						if( lb.getPrefix().equals( ParamPrefixEnum.GREATERTHAN ) ) {
							criterion = new DateClientParam(key).after().millis(((DateRangeParam)value).getLowerBoundAsInstant());
						} else if( lb.getPrefix().equals( ParamPrefixEnum.GREATERTHAN_OR_EQUALS ) || lb.getPrefix().equals( ParamPrefixEnum.EQUAL ) ) {
							criterion = new DateClientParam(key).afterOrEquals().millis(((DateRangeParam)value).getLowerBoundAsInstant());
						}
						break;
					case DAY: 
						if( lb.getPrefix().equals( ParamPrefixEnum.GREATERTHAN ) ) {
							criterion = new DateClientParam(key).after().day(((DateRangeParam)value).getLowerBoundAsInstant());
						} else if( lb.getPrefix().equals( ParamPrefixEnum.GREATERTHAN_OR_EQUALS ) || lb.getPrefix().equals( ParamPrefixEnum.EQUAL ) ) {
							criterion = new DateClientParam(key).afterOrEquals().day(((DateRangeParam)value).getLowerBoundAsInstant());
						}
						break;
					case SECOND: 
						if( lb.getPrefix().equals( ParamPrefixEnum.GREATERTHAN ) ) {
							criterion = new DateClientParam(key).after().second(((DateRangeParam)value).getLowerBoundAsInstant());
						} else if( lb.getPrefix().equals( ParamPrefixEnum.GREATERTHAN_OR_EQUALS ) || lb.getPrefix().equals( ParamPrefixEnum.EQUAL ) ) {
							criterion = new DateClientParam(key).afterOrEquals().second(((DateRangeParam)value).getLowerBoundAsInstant());
						}
						break;
					default:
						break;
				}	
			}
			if( ((DateRangeParam)value).getUpperBound() != null) {
				DateParam ub = ((DateRangeParam)value).getUpperBound();
				// For the upper bound, lt maps to before, and le or eq map to beforeOrEquals, at
				// MILLI, DAY or SECOND precision. Any other prefix or precision adds nothing. When
				// a lower bound was also mapped, this result replaces it.
				switch ( ub.getPrecision() ) {
					case MILLI: 
						if( ub.getPrefix().equals( ParamPrefixEnum.LESSTHAN ) ) {
							criterion = new DateClientParam(key).before().millis(((DateRangeParam)value).getUpperBoundAsInstant());
						} else if( ub.getPrefix().equals( ParamPrefixEnum.LESSTHAN_OR_EQUALS ) || ub.getPrefix().equals( ParamPrefixEnum.EQUAL ) ) {
							criterion = new DateClientParam(key).beforeOrEquals().millis(((DateRangeParam)value).getUpperBoundAsInstant());
						}
						break;
					case DAY: 
						if( ub.getPrefix().equals( ParamPrefixEnum.LESSTHAN ) ) {
							criterion = new DateClientParam(key).before().day(((DateRangeParam)value).getUpperBoundAsInstant());
						} else if( ub.getPrefix().equals( ParamPrefixEnum.LESSTHAN_OR_EQUALS ) || ub.getPrefix().equals( ParamPrefixEnum.EQUAL ) ) {
							criterion = new DateClientParam(key).beforeOrEquals().day(((DateRangeParam)value).getUpperBoundAsInstant());
						}
						break;
					case SECOND:
						if( ub.getPrefix().equals( ParamPrefixEnum.LESSTHAN ) ) {
							criterion = new DateClientParam(key).before().second(((DateRangeParam)value).getUpperBoundAsInstant());
						} else if( ub.getPrefix().equals( ParamPrefixEnum.LESSTHAN_OR_EQUALS ) || ub.getPrefix().equals( ParamPrefixEnum.EQUAL ) ) {
							criterion = new DateClientParam(key).beforeOrEquals().second(((DateRangeParam)value).getUpperBoundAsInstant());
						}
						break;
					default:
						break;
				}					
			}
							
		}
		else if( value instanceof DateParam ) {
			DateParam dateParam = ((DateParam)value);
			// A date given without a prefix is searched as eq.
			ParamPrefixEnum prefix = dateParam.getPrefix() != null ? dateParam.getPrefix() : ParamPrefixEnum.EQUAL;
			// eq maps to exactly, le to beforeOrEquals and ge to afterOrEquals. gt, lt and other
			// prefixes leave no criterion, so an unprefixed DAY value becomes
			// exactly().day(value).
			switch ( dateParam.getPrecision() ) {
			case MILLI: 
				if( prefix.equals( ParamPrefixEnum.LESSTHAN_OR_EQUALS ) ) {
					criterion = new DateClientParam(key).beforeOrEquals().millis(((DateParam)value).getValue());
				} else if( prefix.equals( ParamPrefixEnum.GREATERTHAN_OR_EQUALS ) ) {
					criterion = new DateClientParam(key).afterOrEquals().millis(((DateParam)value).getValue());
				} else if( prefix.equals( ParamPrefixEnum.EQUAL ) ) {
					criterion = new DateClientParam(key).exactly().millis(((DateParam)value).getValue());
				}
				break;
			case DAY: 
				if( prefix.equals( ParamPrefixEnum.LESSTHAN_OR_EQUALS ) ) {
					criterion = new DateClientParam(key).beforeOrEquals().day(((DateParam)value).getValue());
				} else if( prefix.equals( ParamPrefixEnum.GREATERTHAN_OR_EQUALS ) ) {
					criterion = new DateClientParam(key).afterOrEquals().day(((DateParam)value).getValue());
				} else if( prefix.equals( ParamPrefixEnum.EQUAL ) ) {
					criterion = new DateClientParam(key).exactly().day(((DateParam)value).getValue());
				}
				
				break;
			case SECOND: 
				if( prefix.equals( ParamPrefixEnum.LESSTHAN_OR_EQUALS ) ) {
					criterion = new DateClientParam(key).beforeOrEquals().second(((DateParam)value).getValue());
				} else if( prefix.equals( ParamPrefixEnum.GREATERTHAN_OR_EQUALS ) ) {
					criterion = new DateClientParam(key).afterOrEquals().second(((DateParam)value).getValue());
				} else if( prefix.equals( ParamPrefixEnum.EQUAL ) ) {
					criterion = new DateClientParam(key).exactly().second(((DateParam)value).getValue());
				}
				break;
			default:
				break;
			}					
		}
		else if( value instanceof UriParam ) {
			criterion = new UriClientParam(key).matches().value(((UriParam)value).getValue());
		}
		else if( value instanceof Integer ) {
			if( key.equals("count") ){
				// Only the key "count" is recognised, and it is sent as _count.
				// Integer.toUnsignedLong leaves a non-negative count unchanged (50 stays 50) but
				// turns a negative one into a large value, e.g. -1 into 4294967295.
				criterion = new NumberClientParam("_count").exactly().number(Integer.toUnsignedLong((Integer)value));
			}
		}
		else if( value instanceof SortSpec ) {
			// Only the SortSpec's parameter name is sent as the _sort value.
			criterion = new StringClientParam("_sort").matches().value(((SortSpec)value).getParamName());
		}
		return criterion;
	}
	
	/**
	 * Build client criteria for all composite parameters.
	 * @param hashParamTypes
	 * @return the composite criteria
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private List<ICriterion<?>> buildClientCompositeParams( Map<String,Serializable> hashParamTypes )  {
		
		List<ICriterion<?>> paramList = new ArrayList<>();
		
		//loop through hashParamTypes looking for Composite binding
		for(Map.Entry<String,Serializable> paramType : hashParamTypes.entrySet()) {

			//handle composite parameter binding
			if( paramType.getValue() instanceof CompositeParam ) {
				CompositeParam<IQueryParameterType, IQueryParameterType> compositeParam = (CompositeParam<IQueryParameterType, IQueryParameterType>)paramType.getValue();
				// Both halves are built with the composite's own key through buildClientParameter,
				// so each half follows the same type rules as a simple parameter.
				paramList.add(new CompositeClientParam(paramType.getKey()).withLeft(buildClientParameter(paramType.getKey(), compositeParam.getLeftValue())).withRight(buildClientParameter(paramType.getKey(), compositeParam.getRightValue())));
			}
		}
		
		return paramList;
	}
	
	/**
	 * Collect the includes stored under the key "include".
	 * @param hashParamTypes
	 * @return the includes
	 */
	private List<Include> buildClientIncludes( Map<String,Serializable> hashParamTypes )  {
		
		List<Include> includes = new ArrayList<>();
		
		// A null map gives an empty list rather than an exception.
		if( hashParamTypes != null ) {
	
			//loop through hashParamTypes looking for include sets
			for(Map.Entry<String,Serializable> paramType : hashParamTypes.entrySet()) {
	
				if( paramType.getValue() instanceof Set){
						try{@SuppressWarnings("unchecked")
						Set<Include> iSets = (Set<Include>)paramType.getValue();
							iSets.stream().forEach( include -> {
								// The key test runs for each element, so a Set under any other key
								// is walked but adds nothing. Only the "include" entry
								// contributes.
								if(paramType.getKey().equals("include")){
									// The count is logged before the add, so three includes log 0,
									// 1 and 2.
									logger.info( "found Includes: " + includes.size());
									includes.add(include);
								}
							});
						}catch(ClassCastException e){
							// A ClassCastException while reading the set is logged, and the loop
							// continues with the next entry.
							logger.error( "Value expected is of type [Set<Include>] - " + e.getMessage());
						}
				}
			}
		}
		
		return includes;
	}
	

	/**
	 * Collect the reverse includes stored under the key "revInclude".
	 * @param hashParamTypes
	 * @return the reverse includes
	 */
	private List<Include> buildClientRevincludes( Map<String,Serializable> hashParamTypes )  {
		
		// Mirrors buildClientIncludes but keeps only the entry under "revInclude". The key test
		// again runs for each element, and the count is logged before each add.
		List<Include> includes = new ArrayList<>();
		
		if( hashParamTypes != null ) {
	
			//loop through hashParamTypes looking for include sets
			for(Map.Entry<String,Serializable> paramType : hashParamTypes.entrySet()) {
	
				if( paramType.getValue() instanceof Set){
						try{@SuppressWarnings("unchecked")
						Set<Include> iSets = (Set<Include>)paramType.getValue();
							iSets.stream().forEach( include -> {
								if(paramType.getKey().equals("revInclude")){
									logger.info( "found revInclude: " + includes.size());
									includes.add(include);
								}
							});
						}catch(ClassCastException e){
							logger.error( "Value expected is of type [Set<Include>] - " + e.getMessage());
						}
				}
			}
		}
		
		return includes;
	}
	
}
